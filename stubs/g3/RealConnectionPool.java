package g3;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.connection.RealConnection;

/** okhttp's RealConnectionPool as HttpCallClient reads it: its own queue of connections, each seen as a k_2, and its cleanup queue. */
public final class RealConnectionPool {
    public final okhttp3.internal.connection.RealConnectionPool real;
    /** Iterating, removing and isEmpty act on the pool's queue; nothing else is used. */
    public final ConcurrentLinkedQueue<k_2> connections;
    public final TaskQueue cleanupQueue;

    @SuppressWarnings("unchecked")
    public RealConnectionPool(okhttp3.internal.connection.RealConnectionPool real) {
        this.real = real;
        ConcurrentLinkedQueue<RealConnection> queue = (ConcurrentLinkedQueue<RealConnection>) k_2.field(real, "connections");
        this.connections = new ConcurrentLinkedQueue<k_2>() {
            @Override
            public Iterator<k_2> iterator() {
                Iterator<RealConnection> it = queue.iterator();
                return new Iterator<k_2>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public k_2 next() {
                        return new k_2(it.next());
                    }

                    @Override
                    public void remove() {
                        it.remove();
                    }
                };
            }

            @Override
            public boolean isEmpty() {
                return queue.isEmpty();
            }
        };
        this.cleanupQueue = (TaskQueue) k_2.field(real, "cleanupQueue");
    }
}
