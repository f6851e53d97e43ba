/*
 * Bundles a HandlerThread, a Handler and a coroutine HandlerDispatcher as one value.
 * LooperCheckedTask compares the current Looper with this handler's Looper, so its work must be
 * dispatched to that handler's thread.
 */
package app.player;

import android.os.Handler;
import android.os.HandlerThread;
import kotlinx.coroutines.android.HandlerDispatcher;

public final class Worker {
    public final HandlerThread thread;
    public final Handler handler;
    public final HandlerDispatcher dispatcher;

    public Worker(HandlerThread thread, Handler handler, HandlerDispatcher dispatcher) {
        this.thread = thread;
        this.handler = handler;
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Worker)) {
            return false;
        }
        Worker worker = (Worker) obj;
        // Each field is compared with a direct equals call, so none may be null.
        return this.thread.equals(worker.thread) && this.handler.equals(worker.handler) && this.dispatcher.equals(worker.dispatcher);
    }

    @Override
    public final int hashCode() {
        // Computed as (thread*31 + handler)*31 + dispatcher from the three field hashes.
        return this.dispatcher.hashCode() + ((this.handler.hashCode() + (this.thread.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Worker(thread=" + this.thread + ", handler=" + this.handler + ", dispatcher=" + this.dispatcher + ")";
    }
}
