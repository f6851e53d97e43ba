// Stand-in for media3's DefaultAllocator: a byte budget in fixed-size allocations; nothing is allocated while nothing is decoded.
package e0;

public final class e_2 implements b_2 {
    /** individualAllocationSize */
    public final int k = 65536;
    /** allocatedCount */
    public int m;
    public int targetBufferSize;

    /** setTargetBufferSize */
    public synchronized void c(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    /** trim: frees the spare allocations over the target; this stand-in holds none. */
    public synchronized void a() {
    }

    /** reset */
    public synchronized void b() {
        m = 0;
    }
}
