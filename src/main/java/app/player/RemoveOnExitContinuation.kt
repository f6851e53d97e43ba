/*
 * Awaits the engine's release job and logs then rethrows any failure; the engine is removed from
 * session.requests either way.
 */
package app.player

internal suspend fun removeOnExit(
    playbackRequest: PlaybackEngine,
    session: PlayerSession,
) {
    try {
        playbackRequest.release().join()
    } catch (throwable: Throwable) {
        ErrorLogger().log(throwable)
        throw throwable
    } finally {
        session.requests.remove(playbackRequest)
    }
}
