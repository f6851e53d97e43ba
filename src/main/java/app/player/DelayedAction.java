/*
 * Adapts a Kotlin Function0 so it can be passed where a Runnable is needed; run() invokes the
 * function and discards its result, and every kind value takes the same path.
 */
package app.player;

import kotlin.jvm.functions.Function0;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final Function0 action;

    public DelayedAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    this.action.invoke();
                    return;
                }
            default:
                {
                    this.action.invoke();
                    return;
                }
        }
    }
}
