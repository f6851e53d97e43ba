/*
 * Routes Flutter basic-message-channel calls to player operations. The operation is chosen by the
 * integer type fixed at construction, so each dispatcher instance serves one operation. Each
 * branch takes the first list element as a typed command, runs it either on the calling thread or
 * in a coroutine on the main dispatcher, and replies with a one-element list or with the error
 * list from wrapError. Branches that call VideoPlayer directly first call ensureActive(true) and
 * pass failures through the player's errorMapper before wrapping them. Type values outside 0..11
 * fall through to the seek branch.
 */
package app.bridge2

import android.util.Log
import app.player.ErrorCode
import app.player.PlaybackFailure
import app.player.VideoPlayer
import app.player.disposePlayer
import app.bridge.PluginBridge
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatcher pesan untuk Android API.
 */
class AndroidApiDispatcher(
    private val api: AndroidPlayerHostApi,
    private val type: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Every reply is a list: one element on success, or the three-element list from wrapError on
     * failure. Message casts sit outside the try, so a malformed message throws from onMessage with
     * no reply.
     */
    override fun onMessage(message: Any?, result: BasicMessageChannel.Reply<Any?>) {
        // The branch depends only on the constructor's type and never on the message contents, so
        // a message sent to the wrong dispatcher is cast to the wrong command type and throws.
        when (type) {
            0 -> {
                val args = message as List<Any?>
                val command = args[0] as AndroidSessionCommand
                // The reply is sent later from a coroutine on the main dispatcher, after onMessage
                // has returned; branches without launch reply before returning.
                CoroutineScope(Dispatchers.Main).launch {
                    // Every Throwable from the api call is turned into an error reply inside the
                    // coroutine. The success reply is listOf(null), because seekToLiveEdge's
                    // result is not used.
                    val wrapped: List<Any?> = try {
                        api.seekToLiveEdge(command)
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            1 -> {
                val args = message as List<Any?>
                val command = args[0] as AndroidSpeedCommand
                val wrapped: List<Any?> = try {
                    // This cast sits in the outer try. If api is not a VideoPlayer, the
                    // ClassCastException is wrapped directly and never reaches errorMapper.
                    val player = api as VideoPlayer
                    try {
                        player.ensureActive(true)
                        val engine = player.engine
                        val sessionId = command.sessionId
                        // The session is checked before the speed. An unknown session therefore
                        // fails first, even when the speed is also out of range.
                        engine.requireSession(sessionId)
                        val speed = command.speed
                        // Kecepatan harus berhingga dan berada di rentang 0.25..4.0.
                        if (!speed.isFinite() || speed !in 0.25..4.0) {
                            throw PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED)
                        }
                        // The safe call skips the store when playbackState is null, but the
                        // session still receives the speed on the next line.
                        engine.playbackState?.speed = speed
                        engine.launchInSession(sessionId) { session -> session.setSpeed(command.speed) }
                    } catch (e: Throwable) {
                        // The inner catch sends every failure through errorMapper, including the
                        // POLICY_UNSUPPORTED thrown above. For speed 5.0 the range check throws,
                        // the mapper converts it, and the outer catch wraps the mapped failure.
                        throw player.errorMapper.toFailure(e)
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            2 -> {
                val args = message as List<Any?>
                val command = args[0] as TrackCommand
                CoroutineScope(Dispatchers.Main).launch {
                    val wrapped: List<Any?> = try {
                        api.selectAudioTrack(command)
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            3 -> {
                val args = message as List<Any?>
                val command = args[0] as VideoConstraintsCommand
                // This follows the same two-level pattern as the speed branch: ensureActive, then
                // the engine call, with mapper conversion inside and wrapError outside.
                val wrapped: List<Any?> = try {
                    val player = api as VideoPlayer
                    try {
                        player.ensureActive(true)
                        player.engine.applyVideoConstraints(command)
                    } catch (e: Throwable) {
                        throw player.errorMapper.toFailure(e)
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            4 -> {
                // Initialization skips ensureActive and errorMapper, so any exception from
                // initialize is wrapped unmapped.
                val wrapped: List<Any?> = try {
                    (api as VideoPlayer).initialize()
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            5 -> {
                // The volume is cast before the try, so a non-Double argument throws from onMessage
                // instead of producing an error reply.
                val volume = (message as List<Any?>).get(0) as Double
                val wrapped: List<Any?> = try {
                    val player = api as VideoPlayer
                    player.setVolume(volume)
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            6 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val wrapped: List<Any?> = try {
                        val player = api as VideoPlayer
                        // Disposal runs through player.execute on the main dispatcher, and the
                        // reply is sent only after execute returns.
                        player.execute { disposePlayer(player) }
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            7 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val wrapped: List<Any?> = try {
                        (api as VideoPlayer).prepare()
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            8 -> {
                // The request cast sits outside the try, so a malformed request throws from
                // onMessage and no reply is sent.
                val request = (message as List<Any?>).get(0) as AndroidAssessRequest
                val wrapped: List<Any?> = try {
                    val player = api as VideoPlayer
                    val assessment: AndroidAssessmentReply = try {
                        player.ensureActive(true)
                        val engine = player.engine
                        // ensureInitialized runs before engine.support and engine.options are read
                        // for the assessment.
                        engine.ensureInitialized()
                        val options = request.options
                        // Kebijakan dari permintaan didahulukan, jika tidak ada dipakai kebijakan bawaan engine.
                        PluginBridge.buildSupportResult(engine.support, request.source, options, options.decoderPolicy ?: engine.options.decoderPolicy)
                    } catch (e: Throwable) {
                        throw player.errorMapper.toFailure(e)
                    }
                    // This is the only branch that returns a value. The reply carries the
                    // assessment as its single element, while the other branches reply
                    // listOf(null).
                    listOf(assessment)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            9 -> {
                val args = message as List<Any?>
                val request = args[0] as LoadRequestMessage
                CoroutineScope(Dispatchers.Main).launch {
                    val wrapped: List<Any?> = try {
                        api.load(request)
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            10 -> {
                val args = message as List<Any?>
                val command = args[0] as AndroidSessionCommand
                CoroutineScope(Dispatchers.Main).launch {
                    val wrapped: List<Any?> = try {
                        api.play(command)
                        listOf(null)
                    } catch (e: Throwable) {
                        wrapError(e)
                    }
                    result.reply(wrapped)
                }
            }
            11 -> {
                val args = message as List<Any?>
                val command = args[0] as AndroidSessionCommand
                val wrapped: List<Any?> = try {
                    val player = api as VideoPlayer
                    try {
                        player.ensureActive(true)
                        // Pause goes straight to the engine after the active check. Failures are
                        // mapped first and then wrapped, as in the branches above.
                        player.engine.pause(command)
                    } catch (e: Throwable) {
                        throw player.errorMapper.toFailure(e)
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
            else -> {
                val args = message as List<Any?>
                val command = args[0] as AndroidSeekCommand
                val wrapped: List<Any?> = try {
                    val player = api as VideoPlayer
                    try {
                        player.ensureActive(true)
                        player.engine.seek(command)
                    } catch (e: Throwable) {
                        throw player.errorMapper.toFailure(e)
                    }
                    listOf(null)
                } catch (e: Throwable) {
                    wrapError(e)
                }
                result.reply(wrapped)
            }
        }
    }

}

/**
 * Mengubah kegagalan menjadi balasan error: kode, pesan, dan detail.
 */
internal fun wrapError(exception: Throwable): List<Any?> {
    // An ApiError keeps its own code, message and details. Any other throwable becomes a list of
    // its simple class name, its toString and a cause-plus-stack-trace string. For example,
    // IllegalStateException("x") with no cause gives ["IllegalStateException",
    // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: …"].
    return if (exception is ApiError) {
        listOf(exception.code, exception.message, exception.details)
    } else {
        listOf(
            exception.javaClass.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }
}
