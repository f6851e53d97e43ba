/*
 * Every request on the chain is rebuilt with Accept-Encoding replaced by identity, whatever value
 * it had before; nothing else on the request changes.
 */
package app.player;

import java.io.IOException;
import okhttp3.Response;

/**
 * The network interceptor of an HttpCallClient with options (kind 0): it asks for unencoded
 * bodies, since ResumableBodySource resumes at offsets into the unencoded body.
 */
public final class Interceptor implements okhttp3.Interceptor {
    public final HttpCallClient client;
    public final int kind;

    public Interceptor(HttpCallClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept-Encoding", "identity").build());
    }
}
