package app.player;

import dev.ylplayer.yl_player_android.YlNativeByteSource;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** A byte source over an HttpCallClient; cancelling it also cancels the client. */
public final class CancellableSource implements YlNativeByteSource {
    public final int kind;
    public final HttpCallClient delegate;
    public final AtomicBoolean cancelled;

    /**
     * Both branches store the delegate and a fresh cancelled flag.
     */
    public CancellableSource(String url, HttpCallClient delegate, SourceOptions options, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.delegate = delegate;
                cancelled = new AtomicBoolean();
                return;
            default:
                this.delegate = delegate;
                cancelled = new AtomicBoolean();
                ByteBuffer.allocate(0);
                new LinkedHashMap<>();
                return;
        }
    }

    @Override
    public void cancel() {
        // Every kind sets the flag first and then aborts the delegate.
        switch (kind) {
            case 0:
                cancelled.set(true);
                delegate.abort();
                return;
            default:
                cancelled.set(true);
                delegate.abort();
                return;
        }
    }

    @Override
    public void close() {
        // Every kind cancels before shutting the delegate down, so in-flight calls are aborted
        // first.
        switch (kind) {
            case 0:
                cancel();
                delegate.shutdown2();
                return;
            default:
                cancel();
                delegate.shutdown2();
                return;
        }
    }
}
