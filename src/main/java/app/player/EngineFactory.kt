/*
 * Only the Media3Player is built at once; the fallback handed on is the SessionFactory itself,
 * cast to a function returning a PlaybackEngine.
 */
package app.player

import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.LoadInfo
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The player's engine factory (kind 9): for each load, the media3 engine with the FFmpeg engine
 * behind it as the fallback, both on the shared context and dispatcher.
 */
class EngineFactory(private val pool: PlayerDependencies, private val kind: Int, private val options: AndroidPlayerOptionsMessage) {
    operator fun invoke(identity: SessionIdentity, source: AndroidSourceMessage, loadInfo: LoadInfo): ActiveSession {
        // Throws ClassCastException if the pool's dispatcher is not a CoroutineDispatcher.
        val dispatcher = pool.dispatcher as CoroutineDispatcher
        val primary = Media3Player(pool.context, identity, source, loadInfo, options, dispatcher)
        @Suppress("UNCHECKED_CAST")
        val fallback = SessionFactory(pool, identity, source, loadInfo, options) as () -> PlaybackEngine
        return ActiveSession(identity, primary, fallback, dispatcher)
    }
}
