package app.http;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Route;

/** A wrapper of okhttp's okhttp3.internal.connection.RealConnection: a view of one pooled connection, its counters read when the view is made. */
public final class RealConnection {
    public final okhttp3.internal.connection.RealConnection real;
    /** The live list of calls carried by the connection. */
    public final List calls;
    /**
     * This flag and the counters below are copied when the view is made, so assigning them changes
     * only the view, while in okhttp they are the connection's own live fields.
     */
    public boolean noNewExchanges;
    public final Socket socket;
    public int refusedStreamCount;
    public int routeFailureCount;
    /** Null when not multiplexed. */
    public final Object http2Connection;
    public int successCount;
    public final Route route;

    public RealConnection(okhttp3.internal.connection.RealConnection real) {
        this.real = real;
        this.calls = real.getCalls();
        this.noNewExchanges = real.getNoNewExchanges();
        this.socket = real.socket();
        this.refusedStreamCount = (Integer) field(real, "refusedStreamCount");
        this.routeFailureCount = real.getRouteFailureCount$okhttp();
        this.http2Connection = field(real, "http2Connection");
        this.successCount = (Integer) field(real, "successCount");
        this.route = real.route();
    }

    /** Tells the proxy selector and the client's route database that the route failed. */
    public static void connectFailed(OkHttpClient client, Route failedRoute, IOException failure) {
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
