package c3;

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
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.connection.RouteDatabase;

/** okhttp's OkHttpClient.Builder under its short name: the settings as fields, starting from okhttp's defaults; t_2 builds the client. */
public final class s_2 {
    public Dispatcher a;
    public t_2.ConnectionPool b;
    public final ArrayList<Interceptor> c = new ArrayList<>();
    public final ArrayList<Interceptor> d = new ArrayList<>();
    public EventListener.Factory e;
    /** retryOnConnectionFailure. */
    public boolean f;
    public Authenticator g;
    /** followRedirects and followSslRedirects. */
    public boolean h;
    public boolean i;
    public CookieJar j;
    public Cache k;
    public Dns l;
    public Proxy m;
    public ProxySelector n;
    public Authenticator o;
    public SocketFactory p;
    public List<ConnectionSpec> q;
    public List<Protocol> r;
    public HostnameVerifier s;
    public CertificatePinner t;
    /** Timeouts in milliseconds: call, write, connect, read; then the ping interval. */
    public int u;
    public int v;
    public int w;
    public int x;
    public int y;
    public long z;
    public RouteDatabase A;

    public s_2() {
        OkHttpClient.Builder defaults = new OkHttpClient.Builder();
        a = defaults.getDispatcher$okhttp();
        b = new t_2.ConnectionPool(defaults.getConnectionPool$okhttp());
        e = defaults.getEventListenerFactory$okhttp();
        f = defaults.getRetryOnConnectionFailure$okhttp();
        g = defaults.getAuthenticator$okhttp();
        h = defaults.getFollowRedirects$okhttp();
        i = defaults.getFollowSslRedirects$okhttp();
        j = defaults.getCookieJar$okhttp();
        k = defaults.getCache$okhttp();
        l = defaults.getDns$okhttp();
        m = defaults.getProxy$okhttp();
        n = defaults.getProxySelector$okhttp();
        o = defaults.getProxyAuthenticator$okhttp();
        p = defaults.getSocketFactory$okhttp();
        q = defaults.getConnectionSpecs$okhttp();
        r = defaults.getProtocols$okhttp();
        s = defaults.getHostnameVerifier$okhttp();
        t = defaults.getCertificatePinner$okhttp();
        u = defaults.getCallTimeout$okhttp();
        v = defaults.getWriteTimeout$okhttp();
        w = defaults.getConnectTimeout$okhttp();
        x = defaults.getReadTimeout$okhttp();
        y = defaults.getPingInterval$okhttp();
        z = defaults.getMinWebSocketMessageToCompress$okhttp();
        A = defaults.getRouteDatabase$okhttp();
    }
}
