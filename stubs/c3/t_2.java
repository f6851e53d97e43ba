package c3;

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
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.connection.RouteDatabase;

/** okhttp's OkHttpClient under its short name: real is the client built from the builder's fields, which it shows again as its own. */
public final class t_2 {
    public final OkHttpClient real;
    public final okhttp3.Dispatcher j;
    public final ConnectionPool k;
    public final List<Interceptor> l;
    public final List<Interceptor> m;
    public final EventListener.Factory n;
    public final boolean o;
    public final Authenticator p;
    public final boolean q;
    public final boolean r;
    public final CookieJar s;
    public final Cache t;
    public final Dns u;
    public final Proxy v;
    public final ProxySelector w;
    public final Authenticator x;
    public final SocketFactory y;
    public final List<ConnectionSpec> z;
    public final List<Protocol> A;
    public final HostnameVerifier B;
    public final CertificatePinner C;
    /** Timeouts in milliseconds, as in the builder: call, write, connect, read; then the ping interval. */
    public final int D;
    public final int E;
    public final int F;
    public final int G;
    public final int H;
    public final long I;
    public final RouteDatabase J;

    public t_2(s_2 b) {
        // Each field is copied as it is, as okhttp's own newBuilder does.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.setDispatcher$okhttp(b.a);
        builder.setConnectionPool$okhttp(b.b.real);
        builder.interceptors().addAll(b.c);
        builder.networkInterceptors().addAll(b.d);
        builder.setEventListenerFactory$okhttp(b.e);
        builder.setRetryOnConnectionFailure$okhttp(b.f);
        builder.setAuthenticator$okhttp(b.g);
        builder.setFollowRedirects$okhttp(b.h);
        builder.setFollowSslRedirects$okhttp(b.i);
        builder.setCookieJar$okhttp(b.j);
        builder.setCache$okhttp(b.k);
        builder.setDns$okhttp(b.l);
        builder.setProxy$okhttp(b.m);
        builder.setProxySelector$okhttp(b.n);
        builder.setProxyAuthenticator$okhttp(b.o);
        builder.setSocketFactory$okhttp(b.p);
        builder.setConnectionSpecs$okhttp(b.q);
        builder.setProtocols$okhttp(b.r);
        builder.setHostnameVerifier$okhttp(b.s);
        builder.setCertificatePinner$okhttp(b.t);
        builder.setCallTimeout$okhttp(b.u);
        builder.setWriteTimeout$okhttp(b.v);
        builder.setConnectTimeout$okhttp(b.w);
        builder.setReadTimeout$okhttp(b.x);
        builder.setPingInterval$okhttp(b.y);
        builder.setMinWebSocketMessageToCompress$okhttp(b.z);
        builder.setRouteDatabase$okhttp(b.A);
        real = builder.build();
        j = b.a;
        k = b.b;
        l = real.interceptors();
        m = real.networkInterceptors();
        n = real.eventListenerFactory();
        o = real.retryOnConnectionFailure();
        p = real.authenticator();
        q = real.followRedirects();
        r = real.followSslRedirects();
        s = real.cookieJar();
        t = real.cache();
        u = real.dns();
        v = real.proxy();
        w = real.proxySelector();
        x = real.proxyAuthenticator();
        y = real.socketFactory();
        z = real.connectionSpecs();
        A = real.protocols();
        B = real.hostnameVerifier();
        C = real.certificatePinner();
        D = real.callTimeoutMillis();
        E = real.writeTimeoutMillis();
        F = real.connectTimeoutMillis();
        G = real.readTimeoutMillis();
        H = real.pingIntervalMillis();
        I = real.minWebSocketMessageToCompress();
        J = real.getRouteDatabase();
    }

    /** okhttp's ConnectionPool: j is the pool that really holds the connections. */
    public static final class ConnectionPool {
        public final okhttp3.ConnectionPool real;
        public final g3.RealConnectionPool j;

        public ConnectionPool(okhttp3.ConnectionPool real) {
            this.real = real;
            this.j = new g3.RealConnectionPool(real.getDelegate$okhttp());
        }
    }
}
