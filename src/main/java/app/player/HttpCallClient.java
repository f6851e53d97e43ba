/*
 * Wraps a customised OkHttp client and hands out HttpCall objects for it. The constructor copies
 * the settings of a freshly built default client into a new builder and turns off OkHttp's
 * redirect following. When a NetworkConfiguration is given, it also sets timeouts, disables
 * connection-failure retries and installs an Interceptor, and it builds a RetrySchedule and a
 * RedirectPolicy. Each call from newCall is recorded in a concurrent set so that cancelAllCalls
 * and shutdown2 can cancel it; shutdown2 also drains idle pooled connections and stops the
 * dispatcher's executor. parseContentRange is a standalone helper that checks Content-Range
 * headers.
 */
package app.player;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import text.GroupValues;
import text.MatcherMatchResult;

public final class HttpCallClient implements app.http.CallFactory {
    /**
     * Static, so a single cached pool built with ThreadFactory(1) is shared by all instances; a
     * cached pool grows on demand and reuses idle threads.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory(1));
    public final Credentials credentials;
    public final NetworkConfiguration options;
    /**
     * Always BackgroundScheduler.INSTANCE, whatever arguments the constructor receives.
     */
    public final TimeSource timeSource;
    /**
     * Stored as given; the constructor does not check it for null.
     */
    public final Function2 errorHandler;
    public final app.http.OkHttpClient client;
    public final RetrySchedule retrySchedule;
    public final RedirectPolicy redirectPolicy;
    /**
     * Every HttpCall returned by newCall is added here; cancelAllCalls cancels them and clears the
     * set.
     */
    public final ConcurrentHashMap.KeySetView calls;

    public HttpCallClient(Credentials credentials, NetworkConfiguration options, Function2 errorHandler) {
        BackgroundScheduler clock = BackgroundScheduler.INSTANCE;
        // A client built from an untouched builder, used only as the source of the default
        // settings copied below.
        app.http.OkHttpClient defaults = new app.http.OkHttpClient(new app.http.OkHttpClientBuilder());
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        this.credentials = credentials;
        this.options = options;
        this.timeSource = clock;
        this.errorHandler = errorHandler;
        // Start from a copy of the default client's settings.
        app.http.OkHttpClientBuilder builder = new app.http.OkHttpClientBuilder();
        builder.dispatcher = defaults.dispatcher;
        builder.connectionPool = defaults.connectionPool;
        // The interceptor lists are appended to the builder's own lists rather than replaced, so
        // the new builder starts with the defaults' interceptors in the same order.
        ArrayList interceptors = builder.interceptors;
        CollectionsKt.addAll(interceptors, defaults.interceptors);
        List defaultNetworkInterceptors = defaults.networkInterceptors;
        ArrayList networkInterceptors = builder.networkInterceptors;
        CollectionsKt.addAll(networkInterceptors, defaultNetworkInterceptors);
        builder.eventListenerFactory = defaults.eventListenerFactory;
        builder.retryOnConnectionFailure = defaults.retryOnConnectionFailure;
        builder.authenticator = defaults.authenticator;
        builder.cookieJar = defaults.cookieJar;
        builder.cache = defaults.cache;
        builder.dns = defaults.dns;
        builder.proxy = defaults.proxy;
        builder.proxySelector = defaults.proxySelector;
        builder.proxyAuthenticator = defaults.proxyAuthenticator;
        builder.socketFactory = defaults.socketFactory;
        builder.connectionSpecs = defaults.connectionSpecs;
        builder.protocols = defaults.protocols;
        builder.hostnameVerifier = defaults.hostnameVerifier;
        builder.certificatePinner = defaults.certificatePinner;
        builder.callTimeout = defaults.callTimeoutMillis;
        builder.writeTimeout = defaults.writeTimeoutMillis;
        builder.connectTimeout = defaults.connectTimeoutMillis;
        builder.readTimeout = defaults.readTimeoutMillis;
        builder.pingInterval = defaults.pingIntervalMillis;
        builder.minWebSocketMessageToCompress = defaults.minWebSocketMessageToCompress;
        builder.routeDatabase = defaults.routeDatabase;
        // The client itself does not follow redirects, including HTTP-to-HTTPS ones; the redirect
        // limit is kept separately in redirectPolicy.
        builder.followRedirects = false;
        builder.followSslRedirects = false;
        if (options != null) {
            // A configured client gets its connect and read timeouts and its own network interceptor.
            builder.retryOnConnectionFailure = false;
            Intrinsics.checkNotNullParameter(TimeUnit.MILLISECONDS, "unit");
            // checkDuration converts the value to whole milliseconds and throws for a negative
            // value or one above Integer.MAX_VALUE milliseconds, so a bad configuration fails here
            // in the constructor.
            builder.connectTimeout = Util.checkDuration("timeout", options.connectTimeoutMs, TimeUnit.MILLISECONDS);
            builder.readTimeout = Util.checkDuration("timeout", options.readTimeoutMs, TimeUnit.MILLISECONDS);
            // The write timeout is set from readTimeoutMs, the same value as the read timeout.
            builder.writeTimeout = Util.checkDuration("timeout", options.readTimeoutMs, TimeUnit.MILLISECONDS);
            // Appended after the copied default network interceptors and given a reference to this
            // client; only configured clients get it.
            networkInterceptors.add(new Interceptor(this, 0));
        }
        this.client = new app.http.OkHttpClient(builder);
        // Without options there is no retry schedule, so readers of this field must handle null.
        this.retrySchedule = options != null ? new RetrySchedule(options, new async.ReceiverReference(0, clock, TimeSource.class, "wallTimeMs", "wallTimeMs()J", 0, 0, 0)) : null;
        // With no options, the redirect limit falls back to 20.
        int limit = options != null ? options.maxRedirects : 20;
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        RedirectPolicy redirectPolicy = new RedirectPolicy();
        redirectPolicy.limit = limit;
        redirectPolicy.credentials = credentials;
        this.redirectPolicy = redirectPolicy;
        // A concurrent set lets newCall() add calls while another thread is cancelling them.
        this.calls = ConcurrentHashMap.newKeySet();
    }

    // Parses "bytes first-last/total"; null when the header is missing, malformed or out of order.
    public static final Triple<Long, Long, Long> parseContentRange(HttpCallClient httpCallClient, Response response) {
        Triple<Long, Long, Long> result = null;
        Pattern pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        String contentRange = response.header("Content-Range");
        if (contentRange == null) {
            return result;
        } else {
            Matcher matcher = pattern.matcher(contentRange);
            Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
            MatcherMatchResult match = matcher.matches() ? new MatcherMatchResult(matcher, contentRange) : null;
            if (match == null) {
                return result;
            } else if ((GroupValues) match.groupValues == null) {
                match.groupValues = new GroupValues(0, match);
            }
            GroupValues groups = (GroupValues) match.groupValues;
            Intrinsics.checkNotNull(groups);
            // toLongOrNull gives null when the digits overflow a long, so a 20-digit offset also
            // ends in null.
            Long first = StringsKt.toLongOrNull((String)groups.get(1));
            if (first == null) {
                return result;
            } else {
                Long last = StringsKt.toLongOrNull((String)groups.get(2));
                if (last == null) {
                    return result;
                } else {
                    Long total = StringsKt.toLongOrNull((String)groups.get(3));
                    if (total == null) {
                        return result;
                    } else {
                        // For example, "bytes 0-99/200" gives (0, 99, 200), while "bytes
                        // 100-99/200" fails first <= last and "bytes 0-200/200" fails last <
                        // total; both of those return null.
                        if (first <= last && last < total) {
                            result = new Triple<>(first, last, total);
                            return result;
                        } else {
                            return result;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final app.http.Call newCall(Request request) {
        // Each call is recorded before it is returned, so a cancelAllCalls that runs afterwards
        // sees it.
        HttpCall call = new HttpCall(this, request);
        this.calls.add(call);
        return call;
    }

    public final void cancelAllCalls() {
        ConcurrentHashMap.KeySetView calls = this.calls;
        Intrinsics.checkNotNullExpressionValue(calls, "calls");
        // Cancels from a snapshot list, so the loop is unaffected by calls added or removed
        // concurrently; the set is cleared only after every call in the snapshot has been
        // cancelled.
        Iterator iterator = CollectionsKt.toList(calls).iterator();
        while (iterator.hasNext()) {
            ((HttpCall)iterator.next()).cancel();
        }
        calls.clear();
    }

    // Cancels all calls, closes idle pooled connections and shuts the dispatcher down.
    public final void shutdown2() {
        this.cancelAllCalls();
        // Reaches into the pool's RealConnectionPool to walk its connection queue directly.
        app.http.RealConnectionPool pool = this.client.connectionPool.delegate;
        Iterator iterator = ((ConcurrentLinkedQueue)pool.connections).iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "connections.iterator()");
        while (iterator.hasNext()) {
            app.http.RealConnection connection = (app.http.RealConnection)iterator.next();
            Intrinsics.checkNotNullExpressionValue(connection, "connection");
            Socket socket = null;
            // Only connections with no calls are removed and marked; the socket is closed
            // after the lock is released.
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    iterator.remove();
                    // noNewExchanges stops any holder of this connection from starting new
                    // exchanges on it.
                    connection.noNewExchanges = true;
                    socket = connection.socket;
                    // checkNotNull throws if an idle pooled connection has no socket.
                    Intrinsics.checkNotNull(socket);
                }
            }
            if (socket != null) {
                Util.closeQuietly(socket);
            }
        }
        // The cleanup queue's tasks are cancelled only if no connection is left in the pool.
        if (((ConcurrentLinkedQueue)pool.connections).isEmpty()) {
            pool.cleanupQueue.cancelAll();
        }
        // ExecutorService.shutdown lets running tasks finish but rejects new ones.
        this.client.dispatcher.executorService().shutdown();
    }
}
