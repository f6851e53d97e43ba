package app.http;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import okhttp3.internal.concurrent.TaskQueue;

/** okhttp's RealConnectionPool as HttpCallClient reads it: its own queue of connections, each seen as a RealConnection, and its cleanup queue. */
public final class RealConnectionPool {
    public final okhttp3.internal.connection.RealConnectionPool real;
    /** Iterating, removing and isEmpty act on the pool's queue; nothing else is used. */
    public final ConcurrentLinkedQueue<RealConnection> connections;
    public final TaskQueue cleanupQueue;

    @SuppressWarnings("unchecked")
    public RealConnectionPool(okhttp3.internal.connection.RealConnectionPool real) {
        this.real = real;
        ConcurrentLinkedQueue<okhttp3.internal.connection.RealConnection> queue = (ConcurrentLinkedQueue<okhttp3.internal.connection.RealConnection>) RealConnection.field(real, "connections");
        this.connections = new ConcurrentLinkedQueue<RealConnection>() {
            @Override
            public Iterator<RealConnection> iterator() {
                Iterator<okhttp3.internal.connection.RealConnection> it = queue.iterator();
                return new Iterator<RealConnection>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public RealConnection next() {
                        // Each step builds a new view, so fields set on it are not seen on a later
                        // pass, unlike okhttp's queue, which holds the shared connection objects.
                        return new RealConnection(it.next());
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
        this.cleanupQueue = (TaskQueue) RealConnection.field(real, "cleanupQueue");
    }
}
