// Stand-in for media3's DefaultAllocator: a byte budget in fixed-size allocations; nothing is allocated while nothing is decoded.
package androidx.media3.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
    public final int individualAllocationSize = 65536;
    public int allocatedCount;
    public int targetBufferSize;

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        // A lower target triggers no trim here, unlike media3.
        this.targetBufferSize = targetBufferSize;
    }

    /** Frees the spare allocations over the target; this stand-in holds none. */
    public synchronized void trim() {
    }

    public synchronized void reset() {
        allocatedCount = 0;
    }
}
