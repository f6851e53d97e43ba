/*
 * Runs one bridge operation chosen by kind: 0 to 5 send a Flutter message, 6 loads through the
 * engine and checks the reply, 7 runs an audio-track session command, 8 releases a player, and any
 * other kind awaits a launched session job. Owner and payload are cast per kind, so a mismatched
 * pair throws ClassCastException.
 */
package app.player

import app.bridge2.AndroidPlayerHostApis
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Deferred
import util.sequences.CallbackMapper
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runs the player operation selected by [kind] against [owner] with [payload]. */
class PlayerEventSender(
  private val owner: Any,
  private val payload: Any,
  // The completion slot of the compiled lambda; callers pass null.
  continuation: Any?,
  private val kind: Int,
) : suspend () -> Any? {
  /**
   * The branch value is the result; messaging branches and kinds 7 and 8 yield Unit, kind 6 yields
   * the engine reply.
   */
  override suspend operator fun invoke(): Any? = when (this.kind) {
    0 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onEngineChanged", payload as app.bridge2.EngineSwitchMessage)
    1 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onFirstFrame", payload as app.bridge2.BufferingMessage)
    2 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onPlaybackFailed", payload as app.bridge2.PlaybackFailureMessage)
    3 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onRetryScheduled", payload as app.bridge2.AndroidRetryScheduledMessage)
    4 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onState", payload as app.bridge2.AndroidStateMessage)
    5 -> sendEvent("dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.onStateDelta", payload as app.bridge2.AndroidStateDeltaMessage)
    6 -> {
      val request = payload as app.bridge2.LoadRequestMessage
      // The reply is cast to KeyValueMessage so its key can be compared with the request id.
      val reply = (owner as VideoPlayer).engine.load(request)
      // The response must belong to the request that was sent.
      if ((reply as app.bridge2.KeyValueMessage).key != request.loadRequestId) {
        throw PlaybackFailure(ErrorCode.PROTOCOL_MISMATCH)
      }
      reply
    }
    7 -> {
      val engine = (owner as VideoPlayer).engine
      val placeholder = payload as app.bridge2.TrackCommand
      // Passes the session id, two mappers, a task that sends the track command and an update that
      // records the chosen track id on the sync.
      engine.runSessionCommand(
        placeholder.sessionId,
        CallbackMapper(16),
        { AudioTrackSendTask(placeholder).run(it) },
        { sync -> sync.audioTrackId = placeholder.trackId },
        CallbackMapper(18),
      )
      Unit
    }
    8 -> {
      val playerId = payload as String
      // A null entry skips the wait and the branch yields Unit.
      val playerEntry = (owner as PlayerManager).releasePlayer(playerId, false)
      if (playerEntry != null) {
        // The entry resolves to a nullable Throwable; a non-null value is rethrown to the caller.
        val failure = (playerEntry as Deferred<*>).await() as Throwable?
        if (failure != null) {
          throw failure
        }
      }
      Unit
    }
    else -> {
      (owner as SessionSync).launchJob().await()
    }
  }

  private suspend fun sendEvent(
    method: String,
    message: Any,
  ) {
    val pluginBridge = (owner as TaskQueue).pluginBridge
    val registry = pluginBridge.delegate as messages.PlayerEventApi
    // An empty suffix leaves the method name unchanged; suffix "a" turns "...onState" into
    // "...onState.a".
    val suffix = if (registry.channelSuffix.isEmpty()) "" else "." + registry.channelSuffix
    val channel = method + suffix
    // Suspends until EventReplyHandler resumes the continuation; cancelling the caller ends the wait.
    suspendCancellableCoroutine<Unit> { continuation ->
      val wrapper = app.bridge2.EventReplyHandler(continuation, channel, kind)
      // A new channel is built for every send, using the host API codec on the registry's
      // messenger.
      val api = BasicMessageChannel(registry.messenger, channel, AndroidPlayerHostApis.messageCodec())
      // The message goes out as a single-element argument list; kind lets the reply handler know
      // which call it answers.
      api.send(listOf(message), wrapper)
    }
  }
}
