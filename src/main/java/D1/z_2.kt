package D1

import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.LoadInfo
import app.player.ActiveSession
import app.player.ConnectionPool2
import app.player.SessionFactory
import app.player.SessionIdentity
import app.player.VideoPlayer2
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The player's engine factory (kind 9): for each load, the media3 engine with the FFmpeg engine
 * behind it as the fallback, both on the shared context and dispatcher.
 */
class z_2(private val pool: ConnectionPool2, private val kind: Int, private val options: AndroidPlayerOptionsMessage) {
    operator fun invoke(identity: SessionIdentity, source: AndroidSourceMessage, loadInfo: LoadInfo): ActiveSession {
        val dispatcher = pool.queue as CoroutineDispatcher
        val primary = VideoPlayer2(pool.context, identity, source, loadInfo, options, dispatcher)
        @Suppress("UNCHECKED_CAST")
        val fallback = SessionFactory(pool, identity, source, loadInfo, options) as () -> app.player.PlaybackEngine
        return ActiveSession(identity, primary, fallback, dispatcher)
    }
}
