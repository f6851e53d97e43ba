/*
 * Carries a platform-channel reply back into a suspended Kotlin coroutine. The handler holds the
 * Continuation the caller suspended on and the channel's name, and implements
 * BasicMessageChannel.Reply, so the channel calls reply with the answer to a message. reply then
 * resumes that continuation with success or with an ApiError failure.
 */
package app.bridge2

import io.flutter.plugin.common.BasicMessageChannel
import kotlin.coroutines.Continuation

/**
 * Melanjutkan coroutine yang menunggu dengan balasan dari channel platform.
 */
class EventReplyHandler(
    private val continuation: Continuation<Unit>,
    private val channelName: String,
    // Penanda titik panggilan; semua titik panggilan ditangani dengan cara yang sama.
    private val type: Int
) : BasicMessageChannel.Reply<Any?> {

    /**
     * The reply is judged only by its runtime shape, not its content. On success the coroutine
     * resumes with Unit, so any payload in a one-element list is dropped and the caller learns
     * only that the call went through.
     */
    override fun reply(result: Any?) {
        if (result is List<*>) {
            // More than one element means an error triple: code, message, details.
            if (result.size > 1) {
                // Balasan error berisi kode, pesan, dan detail.
                continuation.resumeWith(
                    Result.failure(ApiError(result[0] as String, result[1] as String, result[2] as String?))
                )
            } else {
                // A one-element or empty list means success.
                continuation.resumeWith(Result.success(Unit))
            }
        } else {
            // A non-list reply, null included, means the channel could not be reached.
            continuation.resumeWith(
                Result.failure(
                    ApiError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
                )
            )
        }
    }

}
