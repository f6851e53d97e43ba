/*
 * Holds untyped fields whose meaning depends on the constructor used. The texture constructor
 * backs createSurface, identity and release. The exchange constructor (call, finder, codec) backs
 * readResponseHeaders, trackFailure and bodyComplete. The string constructor backs none of these
 * methods. Each method casts the fields to its own role, so calling it on the wrong kind throws
 * ClassCastException.
 */
package app.player;

import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.io.IOException;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SurfaceProvider {
    public final Object owner;
    public final Object state;
    public Object current;
    public final Object retained;
    public boolean closed;

    /**
     * Null arguments fall back to "libapp.so", "flutter_assets" and "" respectively. closed takes
     * the flag passed in.
     */
    public SurfaceProvider(String libraryName, String assetsDir, String policy, String directory, boolean enabled) {
        this.owner = libraryName == null ? "libapp.so" : libraryName;
        this.state = assetsDir == null ? "flutter_assets" : assetsDir;
        this.retained = directory;
        this.current = policy == null ? "" : policy;
        this.closed = enabled;
    }

    /**
     * current starts null and closed false. retained maps each new surface to the one it replaced.
     */
    public SurfaceProvider(TextureRegistry.SurfaceTextureEntry texture) {
        Intrinsics.checkNotNullParameter(texture, "texture");
        this.owner = texture;
        this.state = new TimestampedFlag();
        this.retained = new LinkedHashMap();
    }

    public SurfaceProvider(app.http.RealCall call, app.http.ExchangeFinder finder, app.http.ExchangeCodec codec) {
        Intrinsics.checkNotNullParameter(finder, "finder");
        this.owner = call;
        this.state = finder;
        this.current = codec;
        this.retained = codec.connection();
    }

    public final Surface createSurface() {
        // Each call wraps the texture's SurfaceTexture in a brand-new Surface.
        Surface surface = new Surface(((TextureRegistry.SurfaceTextureEntry) this.owner).surfaceTexture());
        Surface previous = (Surface) this.current;
        Object obj = this.retained;
        // The previous surface stays alive until the provider is released.
        if (previous != null) {
            ((LinkedHashMap) obj).put(surface, previous);
        }
        this.current = surface;
        TimestampedFlag timestampedFlag = (TimestampedFlag) this.state;
        // Before release the timestamp rises by one per created surface. After release it stops
        // rising, so identity() then changes only through release.
        if (timestampedFlag.enabled) {
            return surface;
        }
        timestampedFlag.timestamp++;
        return surface;
    }

    public final OutputIdentity identity() {
        // Snapshots the current timestamp, so identities taken before and after a surface change
        // or release compare unequal.
        return new OutputIdentity(((TimestampedFlag) this.state).timestamp, true);
    }

    /**
     * Runs at most once, guarded by closed and the flag. It bumps the timestamp so older
     * identities no longer match. Every surface is released: each replaced one is a map value, and
     * the latest is current.
     */
    public final void release() {
        LinkedHashMap linkedHashMap = (LinkedHashMap) this.retained;
        if (!this.closed) {
            Object obj = this.state;
            if (!((TimestampedFlag) obj).enabled) {
                ((TimestampedFlag) obj).enabled = true;
                ((TimestampedFlag) obj).timestamp++;
                this.closed = true;
                Surface surface = (Surface) this.current;
                if (surface != null) {
                    surface.release();
                }
                this.current = null;
                for (Object retainedSurface : linkedHashMap.values()) {
                    ((Surface) retainedSurface).release();
                }
                linkedHashMap.clear();
            }
        }
    }

    /**
     * Delegates to the codec and tags a non-null builder with this exchange. A null builder is
     * returned as is.
     */
    public final app.http.ResponseBuilder readResponseHeaders(boolean expectContinue) {
        try {
            try {
                // Lets the IOException raised by the codec be caught below.
                if (false) {
                    throw (IOException) null;
                }
                app.http.ResponseBuilder builder = ((app.http.ExchangeCodec) this.current).readResponseHeaders(expectContinue);
                if (builder != null) {
                    builder.exchange = this;
                }
                return builder;
            } catch (IOException e) {
                // Records the failure on the connection before the exception propagates.
                trackFailure(e);
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets closed, reports the failure to the finder, then updates the connection's counters while
     * holding its lock.
     */
    public final void trackFailure(IOException iOException) {
        this.closed = true;
        ((app.http.ExchangeFinder) this.state).trackFailure(iOException);
        app.http.RealConnection connection = ((app.http.ExchangeCodec) this.current).connection();
        app.http.RealCall call = (app.http.RealCall) this.owner;
        synchronized (connection) {
            // With code 8 the connection is marked only from the second such failure on. With code
            // 9 it is left unmarked while call.canceled is true.
            if (iOException instanceof app.http.StreamResetException) {
                if (((app.http.StreamResetException) iOException).j == 8) {
                    int refusedCount = connection.refusedStreamCount + 1;
                    connection.refusedStreamCount = refusedCount;
                    if (refusedCount > 1) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                } else if (((app.http.StreamResetException) iOException).j != 9 || !call.canceled) {
                    connection.noNewExchanges = true;
                    connection.routeFailureCount++;
                }
            } else if (connection.http2Connection == null || (iOException instanceof app.http.ConnectionShutdownException)) {
                connection.noNewExchanges = true;
                if (connection.successCount == 0) {
                    app.http.RealConnection.connectFailed(call.client, connection.route, iOException);
                    connection.routeFailureCount++;
                }
            }
        }
    }

    /**
     * Tracks a failure first, then lets the call decide the returned exception. Note that
     * messageDone receives requestDone before responseDone.
     */
    public final IOException bodyComplete(boolean responseDone, boolean requestDone, IOException iOException) {
        app.http.RealCall call = (app.http.RealCall) this.owner;
        if (iOException != null) {
            trackFailure(iOException);
        }
        return call.messageDone(this, requestDone, responseDone, iOException);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
