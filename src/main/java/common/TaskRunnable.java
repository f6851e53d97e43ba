/*
 * Runs one of several small jobs, picked by kind, on a shared target object that is cast to what
 * that kind needs when it runs.
 */
package common;

import plugin.audio.ObserverRenderer;

/** Runnable merged from several tasks; kind says which one runs. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 12:
                // The observed position moved on after standing still: tell Dart where playback is.
                ObserverRenderer renderer = (ObserverRenderer) this.target;
                // Sends lastPositionUs unchanged through the host's events sink.
                renderer.host.events.success(renderer.lastPositionUs);
                return;
            // Any kind other than 12 does nothing.
            default:
                return;
        }
    }
}
