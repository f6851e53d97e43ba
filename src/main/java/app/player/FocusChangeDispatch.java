/*
 * target is stored as Object and cast to FocusChangeListener in run, so any other type fails there
 * with ClassCastException on the main thread.
 */
package app.player;

/** Posted to the main thread (kind 28): hands a focus change to its listener there. */
public final class FocusChangeDispatch implements Runnable {
    public final Object target;
    public final int kind;
    public final AudioFocusChange change;

    public FocusChangeDispatch(Object target, int kind, AudioFocusChange change) {
        this.target = target;
        this.kind = kind;
        this.change = change;
    }

    @Override
    public void run() {
        ((FocusChangeListener) target).invoke(change);
    }
}
