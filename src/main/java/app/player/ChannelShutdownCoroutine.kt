/*
 * Releases the player on its playback dispatcher and reports the result through the deferred, as
 * success or as the failure. Then it cancels both coroutine scopes and closes the dispatcher.
 */
package app.player

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal class ChannelShutdownCoroutine(
    private val channel: CompletableDeferred<Unit>,
    private val player: FfmpegPlayer,
) {

    suspend fun invoke() {

        with(player) {
            runCatching {
                withContext(playbackDispatcher) {
                    ReleaseJob(player, null).invokeSuspend(Unit)
                }
            }.onSuccess {
                channel.complete(Unit)
            }.onFailure { failure ->
                channel.completeExceptionally(failure)
            }

            // Teardown runs after the deferred is completed on either path, and the dispatcher is
            // closed last because the release above runs on it.
            scope.cancel()
            commandScope.cancel()
            playbackDispatcher.close()
        }
    }
}
