/*
 * Creates named daemon threads for java.util.concurrent executors, choosing the name by id.
 */
package app.player;

/** Names the threads of one of the project's executors (1: HTTP calls, 2: the background scheduler); daemons, so they never hold the process. */
public final class ThreadFactory implements java.util.concurrent.ThreadFactory {
    public final int id;

    public ThreadFactory(int id) {
        this.id = id;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Every id other than 1 gets the BackgroundScheduler name, and all threads of one pool
        // share the same name.
        Thread thread = new Thread(runnable, id == 1 ? "HttpCallClient" : "BackgroundScheduler");
        thread.setDaemon(true);
        return thread;
    }
}
