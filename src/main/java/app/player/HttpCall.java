/*
 * Runs one HTTP request on the client's underlying OkHttp client. execute() loops over
 * execute(Request), which sends the request and follows each redirect itself, and after each
 * IOException it asks recover whether to try again. The body of the successful response is then
 * read through a ResumableBodySource. cancel may come from another thread and stops both the loop
 * and any request in flight.
 */
package app.player;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Map;
import kotlin.Triple;
import kotlin.jvm.internal.Ref;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

/**
 * One request on an HttpCallClient. It follows redirects itself under the client's policy,
 * retries failed attempts under the client's options, and hands out a body that resumes after a
 * failed read.
 */
public final class HttpCall implements app.http.Call {
    public final HttpCallClient client;
    public final Request request;
    /**
     * canceled and inFlight are volatile because cancel may run on another thread while execute
     * blocks.
     */
    private volatile boolean canceled;
    private volatile okhttp3.Call inFlight;
    /**
     * Counts retries over the whole call and is never reset. With maxRetries 3, three failures are
     * retried and the fourth is thrown, four attempts in all.
     */
    private int retries;

    public HttpCall(HttpCallClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = inFlight;
        if (call != null) {
            call.cancel();
        }
    }

    public void checkNotCanceled() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
    }

    /** Non-null (the wait before the retry) when the failure may be retried; the client's handler hears of each retry before its wait. */
    public Long recover(String url, IOException failure) throws IOException {
        RetrySchedule schedule = client.retrySchedule;
        // A canceled call, a client without a schedule or a used-up budget gets null, which
        // execute treats as giving up.
        if (canceled || schedule == null || retries >= client.options.maxRetries) {
            return null;
        }
        client.errorHandler.invoke(url, new Retry(retries, schedule.delayMs(retries), client.timeSource.wallTimeMs()));
        // The handler gets the attempt number before the increment, and the schedule's result is
        // returned as it is.
        return schedule.awaitRetry(retries++);
    }

    /** Sends request once, following redirects; the response's body is read as it comes. */
    public Response execute(Request request) throws IOException {
        RedirectPolicy policy = client.redirectPolicy;
        Request next = request;
        for (int hops = 0; ; hops++) {
            checkNotCanceled();
            // Applied on every hop, so the headers are dropped on a foreign redirect and added
            // again when a later hop returns to the source's origin.
            next = withCredentials(next, policy.credentials);
            okhttp3.Call call = client.client.real.newCall(next);
            inFlight = call;
            // Covers a cancel that ran after checkNotCanceled but before inFlight was set, which
            // would otherwise miss this call; OkHttp then fails execute with an IOException.
            if (canceled) {
                call.cancel();
            }
            Response response = call.execute();
            String location = response.isRedirect() ? response.header("Location") : null;
            // Location is resolved against the current URL, so relative targets work; a missing or
            // unresolvable Location returns the redirect response itself.
            HttpUrl target = location != null ? next.url().resolve(location) : null;
            if (target == null) {
                return response;
            }
            response.close();
            // With limit 5, five redirects are followed and a sixth throws "Too many redirects:
            // 6". ProtocolException is an IOException, so execute() may retry it.
            if (hops >= policy.limit) {
                throw new ProtocolException("Too many redirects: " + (hops + 1));
            }
            next = next.newBuilder().url(target).build();
        }
    }

    /** The whole call: retried while the options allow, its body resuming after a failed read. */
    public Response execute() throws IOException {
        Response first;
        while (true) {
            try {
                first = execute(request);
                break;
            } catch (IOException e) {
                // A cancel during the attempt surfaces here as a fresh Canceled exception rather
                // than as the attempt's own failure.
                checkNotCanceled();
                if (recover(request.url().toString(), e) == null) {
                    throw e;
                }
            }
        }
        ResponseBody body = first.body();
        Triple<Long, Long, Long> range = HttpCallClient.parseContentRange(client, first);
        long total = body.contentLength();
        // With a Content-Range, the length is end minus start plus one, so bytes 100-199 give 100;
        // without one it is the body's Content-Length, which is -1 when unknown.
        long length = range != null ? range.getSecond() - range.getFirst() + 1L : total;
        Ref.ObjectRef source = new Ref.ObjectRef();
        source.element = first.body().source();
        Ref.ObjectRef response = new Ref.ObjectRef();
        response.element = first;
        Ref.LongRef remaining = new Ref.LongRef();
        // The source, the response and the remaining count are held in Ref holders that are shared
        // with ResumableBodySource.
        remaining.element = length;
        // The total passed on is the range's third value, else the body length when known, else
        // null; the start offset is the range start, or 0.
        ResumableBodySource resumable = new ResumableBodySource(source, this, response, client, remaining, length,
                new Ref.LongRef(), first.header("ETag"), range != null ? range.getThird() : total >= 0L ? Long.valueOf(total) : null,
                first, range != null ? range.getFirst() : 0L, range, total);
        return first.newBuilder()
                .body(new WrappedDataSource(body, length, Okio.buffer(resumable), 0)).build();
    }

    /** The source's headers go to its own origin only, so a redirect elsewhere does not carry them. */
    private static Request withCredentials(Request request, Credentials credentials) {
        Request.Builder builder = request.newBuilder();
        HttpUrl own = credentials.url;
        HttpUrl url = request.url();
        // An origin is a port, scheme and host, so the same host over http and https, or on
        // another port, counts as another origin.
        boolean sameOrigin = new HttpOrigin(own.port(), own.scheme(), own.host())
                .equals(new HttpOrigin(url.port(), url.scheme(), url.host()));
        for (Map.Entry<String, String> header : credentials.headers.entrySet()) {
            if (sameOrigin) {
                builder.header(header.getKey(), header.getValue());
            } else {
                builder.removeHeader(header.getKey());
            }
        }
        return builder.build();
    }
}
