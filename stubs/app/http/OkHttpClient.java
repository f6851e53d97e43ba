package app.http;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.internal.connection.RouteDatabase;

/** A wrapper of okhttp's OkHttpClient: real is the client built from the builder's fields, which it shows again as its own. */
public final class OkHttpClient {
    public final okhttp3.OkHttpClient real;
    public final okhttp3.Dispatcher dispatcher;
    public final ConnectionPool connectionPool;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final EventListener.Factory eventListenerFactory;
    public final boolean retryOnConnectionFailure;
    public final Authenticator authenticator;
    public final boolean followRedirects;
    public final boolean followSslRedirects;
    public final CookieJar cookieJar;
    public final Cache cache;
    public final Dns dns;
    public final Proxy proxy;
    public final ProxySelector proxySelector;
    public final Authenticator proxyAuthenticator;
    public final SocketFactory socketFactory;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Protocol> protocols;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    /** Timeouts in milliseconds, as in the builder: call, write, connect, read; then the ping interval. */
    public final int callTimeoutMillis;
    public final int writeTimeoutMillis;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int pingIntervalMillis;
    public final long minWebSocketMessageToCompress;
    public final RouteDatabase routeDatabase;

    public OkHttpClient(OkHttpClientBuilder b) {
        // Each field is copied as it is, as okhttp's own newBuilder does.
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
        builder.setDispatcher$okhttp(b.dispatcher);
        builder.setConnectionPool$okhttp(b.connectionPool.real);
        builder.interceptors().addAll(b.interceptors);
        builder.networkInterceptors().addAll(b.networkInterceptors);
        builder.setEventListenerFactory$okhttp(b.eventListenerFactory);
        builder.setRetryOnConnectionFailure$okhttp(b.retryOnConnectionFailure);
        builder.setAuthenticator$okhttp(b.authenticator);
        builder.setFollowRedirects$okhttp(b.followRedirects);
        builder.setFollowSslRedirects$okhttp(b.followSslRedirects);
        builder.setCookieJar$okhttp(b.cookieJar);
        builder.setCache$okhttp(b.cache);
        builder.setDns$okhttp(b.dns);
        builder.setProxy$okhttp(b.proxy);
        builder.setProxySelector$okhttp(b.proxySelector);
        builder.setProxyAuthenticator$okhttp(b.proxyAuthenticator);
        builder.setSocketFactory$okhttp(b.socketFactory);
        builder.setConnectionSpecs$okhttp(b.connectionSpecs);
        builder.setProtocols$okhttp(b.protocols);
        builder.setHostnameVerifier$okhttp(b.hostnameVerifier);
        builder.setCertificatePinner$okhttp(b.certificatePinner);
        builder.setCallTimeout$okhttp(b.callTimeout);
        builder.setWriteTimeout$okhttp(b.writeTimeout);
        builder.setConnectTimeout$okhttp(b.connectTimeout);
        builder.setReadTimeout$okhttp(b.readTimeout);
        builder.setPingInterval$okhttp(b.pingInterval);
        builder.setMinWebSocketMessageToCompress$okhttp(b.minWebSocketMessageToCompress);
        builder.setRouteDatabase$okhttp(b.routeDatabase);
        real = builder.build();
        dispatcher = b.dispatcher;
        connectionPool = b.connectionPool;
        // Read back from real, these lists are okhttp's unmodifiable copies, so later changes to
        // the builder's lists do not reach this client.
        interceptors = real.interceptors();
        networkInterceptors = real.networkInterceptors();
        eventListenerFactory = real.eventListenerFactory();
        retryOnConnectionFailure = real.retryOnConnectionFailure();
        authenticator = real.authenticator();
        followRedirects = real.followRedirects();
        followSslRedirects = real.followSslRedirects();
        cookieJar = real.cookieJar();
        cache = real.cache();
        dns = real.dns();
        // When a proxy is set, okhttp's client swaps the selector for one that gives no proxies,
        // so proxySelector can differ from the builder's.
        proxy = real.proxy();
        proxySelector = real.proxySelector();
        proxyAuthenticator = real.proxyAuthenticator();
        socketFactory = real.socketFactory();
        connectionSpecs = real.connectionSpecs();
        protocols = real.protocols();
        hostnameVerifier = real.hostnameVerifier();
        certificatePinner = real.certificatePinner();
        callTimeoutMillis = real.callTimeoutMillis();
        writeTimeoutMillis = real.writeTimeoutMillis();
        connectTimeoutMillis = real.connectTimeoutMillis();
        readTimeoutMillis = real.readTimeoutMillis();
        pingIntervalMillis = real.pingIntervalMillis();
        minWebSocketMessageToCompress = real.minWebSocketMessageToCompress();
        // okhttp creates a fresh route database when the builder's is null, so this field is never
        // null.
        routeDatabase = real.getRouteDatabase();
    }

    /** okhttp's ConnectionPool: delegate is the pool that really holds the connections. */
    public static final class ConnectionPool {
        public final okhttp3.ConnectionPool real;
        public final app.http.RealConnectionPool delegate;

        public ConnectionPool(okhttp3.ConnectionPool real) {
            this.real = real;
            this.delegate = new app.http.RealConnectionPool(real.getDelegate$okhttp());
        }
    }
}
