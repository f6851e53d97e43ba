/*
 * Runs Function1 tasks in order inside a supervisor coroutine scope on the given dispatcher.
 * enqueue appends a task and asks for a drain. A drain is launched only when the queue is ready,
 * open, idle and non-empty; draining keeps to one drain at a time, and each drain is tagged with
 * the current generation. close bumps the generation, drops pending tasks and cancels the scope.
 */
package app.player;

import app.bridge.PluginBridge;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

public final class TaskQueue {
    public boolean ready;
    public boolean closed;
    public boolean draining;
    public long generation;
    public final PluginBridge pluginBridge;
    public final SessionCleanupAction onClosed;
    public final CoroutineScope scope;
    public final ArrayDeque queue;

    public TaskQueue(PluginBridge flutterPluginBinding, CoroutineDispatcher dispatcher, SessionCleanupAction onClosed) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        this.pluginBridge = flutterPluginBinding;
        this.onClosed = onClosed;
        // SupervisorJob stops one failing task from cancelling the whole scope.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(dispatcher));
        this.queue = new ArrayDeque();
    }

    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // The new generation differs from the value every earlier drain was launched with.
        this.generation++;
        this.queue.clear();
        CoroutineScopeKt.cancel(this.scope, null);
    }

    // Starts a drain pass unless one is already running or the queue is not ready.
    public final void scheduleDrain() {
        if (this.ready && !this.closed && !this.draining && !this.queue.isEmpty()) {
            this.draining = true;
            long generation = this.generation;
            QueueDrainerKt.launchDrain(this, generation);
        }
    }

    public final void enqueue(kotlin.jvm.functions.Function1 task) {
        // Tasks enqueued after close are dropped silently.
        if (this.closed) {
            return;
        }
        this.queue.addLast(task);
        scheduleDrain();
    }
}
