package app.http;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.internal.connection.RouteDatabase;

/** okhttp's OkHttpClient.Builder with its settings as fields, starting from okhttp's defaults; OkHttpClient builds the client. */
public final class OkHttpClientBuilder {
    public Dispatcher dispatcher;
    public OkHttpClient.ConnectionPool connectionPool;
    public final ArrayList<Interceptor> interceptors = new ArrayList<>();
    public final ArrayList<Interceptor> networkInterceptors = new ArrayList<>();
    public EventListener.Factory eventListenerFactory;
    public boolean retryOnConnectionFailure;
    public Authenticator authenticator;
    public boolean followRedirects;
    public boolean followSslRedirects;
    public CookieJar cookieJar;
    public Cache cache;
    public Dns dns;
    public Proxy proxy;
    public ProxySelector proxySelector;
    public Authenticator proxyAuthenticator;
    public SocketFactory socketFactory;
    public List<ConnectionSpec> connectionSpecs;
    public List<Protocol> protocols;
    public HostnameVerifier hostnameVerifier;
    public CertificatePinner certificatePinner;
    /** Timeouts in milliseconds: call, write, connect, read; then the ping interval. */
    public int callTimeout;
    public int writeTimeout;
    public int connectTimeout;
    public int readTimeout;
    public int pingInterval;
    public long minWebSocketMessageToCompress;
    public RouteDatabase routeDatabase;

    public OkHttpClientBuilder() {
        // A fresh okhttp builder is made for each of these, so every builder gets its own new
        // dispatcher and connection pool; clients from separate builders share no connections or
        // threads.
        okhttp3.OkHttpClient.Builder defaults = new okhttp3.OkHttpClient.Builder();
        dispatcher = defaults.getDispatcher$okhttp();
        connectionPool = new OkHttpClient.ConnectionPool(defaults.getConnectionPool$okhttp());
        eventListenerFactory = defaults.getEventListenerFactory$okhttp();
        retryOnConnectionFailure = defaults.getRetryOnConnectionFailure$okhttp();
        authenticator = defaults.getAuthenticator$okhttp();
        followRedirects = defaults.getFollowRedirects$okhttp();
        followSslRedirects = defaults.getFollowSslRedirects$okhttp();
        cookieJar = defaults.getCookieJar$okhttp();
        cache = defaults.getCache$okhttp();
        dns = defaults.getDns$okhttp();
        // proxy, proxySelector and cache start null as in okhttp's builder; the client then falls
        // back to the system's default proxy selector.
        proxy = defaults.getProxy$okhttp();
        proxySelector = defaults.getProxySelector$okhttp();
        proxyAuthenticator = defaults.getProxyAuthenticator$okhttp();
        socketFactory = defaults.getSocketFactory$okhttp();
        connectionSpecs = defaults.getConnectionSpecs$okhttp();
        protocols = defaults.getProtocols$okhttp();
        hostnameVerifier = defaults.getHostnameVerifier$okhttp();
        certificatePinner = defaults.getCertificatePinner$okhttp();
        callTimeout = defaults.getCallTimeout$okhttp();
        writeTimeout = defaults.getWriteTimeout$okhttp();
        connectTimeout = defaults.getConnectTimeout$okhttp();
        readTimeout = defaults.getReadTimeout$okhttp();
        pingInterval = defaults.getPingInterval$okhttp();
        minWebSocketMessageToCompress = defaults.getMinWebSocketMessageToCompress$okhttp();
        routeDatabase = defaults.getRouteDatabase$okhttp();
    }
}
