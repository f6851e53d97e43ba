package g3;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;

/** okhttp's RealConnection under its short name: a view of one pooled connection, its counters read when the view is made. */
public final class k_2 {
    public final RealConnection real;
    /** calls: the live list of calls carried by the connection. */
    public final List p;
    /** noNewExchanges. */
    public boolean j;
    /** socket. */
    public final Socket d;
    /** refusedStreamCount. */
    public int n;
    /** routeFailureCount. */
    public int l;
    /** http2Connection, null when not multiplexed. */
    public final Object g;
    /** successCount. */
    public int m;
    /** route. */
    public final Route b;

    public k_2(RealConnection real) {
        this.real = real;
        this.p = real.getCalls();
        this.j = real.getNoNewExchanges();
        this.d = real.socket();
        this.n = (Integer) field(real, "refusedStreamCount");
        this.l = real.getRouteFailureCount$okhttp();
        this.g = field(real, "http2Connection");
        this.m = (Integer) field(real, "successCount");
        this.b = real.route();
    }

    /** connectFailed: tells the proxy selector and the client's route database that the route failed. */
    public static void d(OkHttpClient client, Route failedRoute, IOException failure) {
        if (failedRoute.proxy().type() != Proxy.Type.DIRECT) {
            failedRoute.address().proxySelector().connectFailed(failedRoute.address().url().uri(),
                    failedRoute.proxy().address(), failure);
        }
        client.getRouteDatabase().failed(failedRoute);
    }

    /** okhttp keeps these fields private; they are read as they are. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
