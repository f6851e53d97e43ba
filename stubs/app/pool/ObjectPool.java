package app.pool;

/** Stand-in for a library's fixed-size object pool (only built). */
public final class ObjectPool {
    public final int capacity;

    public ObjectPool(int capacity) {
        this.capacity = capacity;
    }
}
