/*
 * Wraps an HTTP response body as an okio Source that counts bytes and, after a read failure, can
 * fetch the rest again instead of failing. Each read takes at most 8192 bytes from the current
 * BufferedSource and updates remaining and received, Ref holders shared with the code that built
 * this object. On an IOException the call may be reissued: unchanged if no byte has been delivered
 * yet, otherwise as a Range request starting at offset plus received. The new response is checked
 * against the first one, then replaces the source, response and remaining count, and reading
 * continues in the same loop. close cancels the call, closes the current response and drops the
 * call from the client's list.
 */
package app.player;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Body source that resumes after transient read failures. A retry uses Range and If-Range
 * requests and is only accepted when the new response has the same representation and byte span.
 */
public final class ResumableBodySource implements Source {
    /**
     * Holder for the body currently being read; a successful retry swaps in the new response's
     * source.
     */
    public final Ref.ObjectRef source;

    public final HttpCall call;

    /**
     * Holder for the current response; each retry replaces it, so close reaches the latest one.
     */
    public final Ref.ObjectRef response;

    public final HttpCallClient client;

    /**
     * Bytes still expected from the current response; a negative value means unknown, and it is
     * reset from each retried response.
     */
    public final Ref.LongRef remaining;

    /**
     * Total body length expected, or negative when unknown; reaching the end of the body before
     * this length is treated as an incomplete body.
     */
    public final long expectedLength;

    /**
     * Bytes already written to the sink across all responses; it decides both the resume position
     * and whether a retry must be partial.
     */
    public final Ref.LongRef received;

    /**
     * Validator sent as If-Range and required on a partial retry; without it a retry after
     * delivered bytes is refused.
     */
    public final String etag;

    /**
     * Full resource length; the total in a partial retry's Content-Range must equal it, and null
     * rules out a partial retry.
     */
    public final Long contentLength;

    public final Response initialResponse;

    /**
     * Absolute position of the body's first byte, so with offset 1000 and 500 bytes received a
     * retry asks from byte 1500.
     */
    public final long offset;

    /**
     * Range held as start, end and total, the same layout parseContentRange returns; its end
     * bounds the retry range.
     */
    public final Triple<Long, Long, Long> byteRange;

    /**
     * Body length a full retry must report, checked against the new body's contentLength.
     */
    public final long expectedTotal;

    public ResumableBodySource(Ref.ObjectRef source, HttpCall call, Ref.ObjectRef response, HttpCallClient client, Ref.LongRef remaining,
            long expectedLength, Ref.LongRef received, String etag, Long contentLength, Response initialResponse,
            long offset, Triple<Long, Long, Long> byteRange, long expectedTotal) {
        this.source = source;
        this.call = call;
        this.response = response;
        this.client = client;
        this.remaining = remaining;
        this.expectedLength = expectedLength;
        this.received = received;
        this.etag = etag;
        this.contentLength = contentLength;
        this.initialResponse = initialResponse;
        this.offset = offset;
        this.byteRange = byteRange;
        this.expectedTotal = expectedTotal;
    }

    @Override
    public final Timeout timeout() {
        // Delegates to the current source, which may belong to a retried response.
        return ((BufferedSource) source.element).timeout();
    }

    @Override
    public final void close() {
        HttpCall call = this.call;
        // The call is cancelled before the response is closed, then removed from client.calls.
        call.cancel();
        ((Response) this.response.element).close();
        this.client.calls.remove(call);
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            long expectedLength = this.expectedLength;
            Ref.ObjectRef source = this.source;
            Ref.LongRef remaining = this.remaining;
            Ref.LongRef received = this.received;
            Response initialResponse = this.initialResponse;
            // Status of the first response, used both to allow retries (2xx only) and to check a
            // full retry.
            int initialCode = initialResponse.code();
            while (true) {
                HttpCall call = this.call;
                // Checked on every pass, including after each retry, so a cancelled call ends the
                // loop with an exception.
                call.checkNotCanceled();
                try {
                    long left = remaining.element;
                    // Zero remaining means the span is done; if a known expectedLength has not
                    // been reached, the end is reported as an error instead of -1.
                    if (left == 0L) {
                        if (expectedLength >= 0L && received.element < expectedLength) {
                            throw new EOFException("Incomplete body");
                        }
                        return -1L;
                    }
                    Buffer buffer = new Buffer();
                    Source bodySource = (BufferedSource) source.element;
                    // A negative remaining count means the length is unknown.
                    Long limit = left;
                    if (left < 0L) {
                        limit = null;
                    }
                    // The request is capped by byteCount, 8192 and the remaining count: with
                    // byteCount 65536 and 3000 left it asks for 3000; with an unknown length it
                    // asks for 8192.
                    long read = bodySource.read(buffer, Math.min(byteCount, Math.min(8192L, limit != null ? limit.longValue() : Long.MAX_VALUE)));
                    // The source ended while a known count was still due; with an unknown count,
                    // -1 is passed back as the normal end.
                    if (read == -1L && remaining.element > 0L) {
                        throw new EOFException("Incomplete body");
                    }
                    if (read > 0L) {
                        long before = remaining.element;
                        // If the validated span is used up but source.exhausted() is false, more bytes
                        // follow than were agreed, so the read fails.
                        if (before >= 0L && (remaining.element = before - read) == 0L && !((BufferedSource) source.element).exhausted()) {
                            throw new PlayerProtocolException("Body exceeds validated byte span");
                        }
                        // Bytes go to the sink only after the span check, so the chunk that
                        // overruns the span is not passed on.
                        sink.write(buffer, read);
                        received.element += read;
                    }
                    // A read of zero bytes is returned as is, without touching the counters.
                    return read;
                } catch (IOException e) {
                    // Checked again so that a failure caused by cancelling is not retried.
                    call.checkNotCanceled();
                    long receivedSoFar = received.element;
                    Long contentLength = this.contentLength;
                    String etag = this.etag;
                    // Resuming mid-body is only safe for an unencoded body with a known validator and length.
                    if (receivedSoFar > 0L && (etag == null || contentLength == null
                            || !ArraysKt.asList(new String[]{null, "identity"}).contains(initialResponse.header("Content-Encoding")))) {
                        throw new ProtocolException("Unsafe byte resume");
                    }
                    HttpCallClient client = this.client;
                    // No retry without client options or when the first status was outside
                    // 200-299, for example 304; the original exception is rethrown.
                    if (client.options == null || 200 > initialCode || initialCode >= 300) {
                        throw e;
                    }
                    boolean isProtocolError = e instanceof ProtocolException;
                    Ref.ObjectRef responseRef = this.response;
                    IOException failure;
                    // A plain ProtocolException on a known-length body without Transfer-Encoding
                    // that stopped short is passed to recover as an EOFException with the original
                    // as cause; the span-overrun error is passed unchanged.
                    if (isProtocolError && (!(e instanceof PlayerProtocolException) && expectedLength >= 0L
                            && (received.element < expectedLength && ((Response) responseRef.element).header("Transfer-Encoding") == null))) {
                        failure = new EOFException("Incomplete body");
                        failure.initCause(e);
                    } else {
                        failure = e;
                    }
                    // A null answer from recover ends retrying with the original exception, not
                    // the converted one.
                    if (call.recover(call.request.url().toString(), failure) == null) {
                        throw e;
                    }
                    ((Response) responseRef.element).close();
                    long receivedNow = received.element;
                    // With offset 1000, 500 bytes received and a byteRange end of 4999 the header
                    // is bytes=1500-4999; without byteRange it is bytes=1500-.
                    long resumeFrom = offset + receivedNow;
                    Triple<Long, Long, Long> byteRange = this.byteRange;
                    Request retryRequest;
                    // Nothing has been delivered yet, so the original request is resent as is and
                    // checked as a full retry below.
                    if (receivedNow == 0L) {
                        retryRequest = call.request;
                    } else {
                        Request.Builder builder = call.request.newBuilder();
                        builder.header("Range",
                                "bytes=" + resumeFrom + "-"
                                + String.valueOf(byteRange != null ? (Object) Long.valueOf(byteRange.getSecond().longValue()) : ""));
                        builder.header("If-Range", etag);
                        // Identity encoding keeps byte positions in the range equal to positions
                        // in the delivered body.
                        builder.header("Accept-Encoding", "identity");
                        retryRequest = builder.build();
                    }
                    Response retried = call.execute(retryRequest);
                    // Stored before validation so that the failing branches, and close, act on the
                    // new response.
                    responseRef.element = retried;
                    validated: {
                        if (received.element > 0L) {
                            // A resumed response must be the expected partial span of the same representation.
                            Triple<Long, Long, Long> range = HttpCallClient.parseContentRange(client, retried);
                            Response current = (Response) responseRef.element;
                            // The partial response must be 206 with the same ETag and a
                            // Content-Range starting exactly at resumeFrom.
                            if (current.code() == 206 && Intrinsics.areEqual(current.header("ETag"), etag) && range != null
                                    && range.getFirst().longValue() == resumeFrom) {
                                Number total = range.getThird();
                                Number end = range.getSecond();
                                long totalValue = total.longValue();
                                // Its total must equal contentLength and, when a byteRange was
                                // given, its end must match that range's end.
                                if (contentLength != null && totalValue == contentLength.longValue()
                                        && (byteRange == null || end.longValue() == byteRange.getSecond().longValue())) {
                                    ResponseBody retriedBody = ((Response) responseRef.element).body();
                                    long bodyLength;
                                    // The body length, when known, must equal end - resumeFrom +
                                    // 1, for example 3500 for 1500-4999, and the encoding must be
                                    // absent or identity.
                                    if ((retriedBody == null || (bodyLength = retriedBody.contentLength()) < 0L
                                            || bodyLength == end.longValue() - resumeFrom + 1L)
                                            && ArraysKt.asList(new String[]{null, "identity"})
                                            .contains(((Response) responseRef.element).header("Content-Encoding"))) {
                                        // All checks passed; the new body is installed below.
                                        break validated;
                                    }
                                }
                            }
                            ((Response) responseRef.element).close();
                            throw new ProtocolException("Unsafe byte resume");
                        }
                        // A full retry must match the original response exactly.
                        ResponseBody fullBody;
                        // Status, ETag, Content-Encoding, Content-Type and Content-Range must
                        // equal the first response's, and the body must report exactly
                        // expectedTotal bytes.
                        if (retried.code() != initialCode || (!Intrinsics.areEqual(retried.header("ETag"), initialResponse.header("ETag"))
                                || !Intrinsics.areEqual(((Response) responseRef.element).header("Content-Encoding"),
                                initialResponse.header("Content-Encoding"))
                                || !Intrinsics.areEqual(((Response) responseRef.element).header("Content-Type"), initialResponse.header("Content-Type"))
                                || !Intrinsics.areEqual(((Response) responseRef.element).header("Content-Range"), initialResponse.header("Content-Range")))
                                || (fullBody = ((Response) responseRef.element).body()) == null || fullBody.contentLength() != expectedTotal) {
                            ((Response) responseRef.element).close();
                            throw new ProtocolException("Body retry representation changed");
                        }
                    }
                    // The new source replaces the old one; remaining comes from the Content-Range
                    // span if present, so 1500-4999 gives 3500, or else from the body's
                    // contentLength, which may be negative for unknown.
                    ResponseBody newBody = ((Response) responseRef.element).body();
                    if (newBody != null) {
                        BufferedSource newSource = newBody.source();
                        if (newSource != null) {
                            source.element = newSource;
                            Triple<Long, Long, Long> newRange = HttpCallClient.parseContentRange(client, (Response) responseRef.element);
                            long newRemaining;
                            if (newRange != null) {
                                newRemaining = newRange.getSecond().longValue() - newRange.getFirst().longValue() + 1L;
                            } else {
                                ResponseBody fallbackBody = ((Response) responseRef.element).body();
                                newRemaining = fallbackBody.contentLength();
                            }
                            remaining.element = newRemaining;
                            // Loops back to read from the new source within the same read call.
                            continue;
                        }
                    }
                    // A retried response without a body ends the read.
                    throw new ProtocolException("Missing response body");
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown unchanged even though read does not declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so the same exception object is thrown whatever its
     * type; the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
