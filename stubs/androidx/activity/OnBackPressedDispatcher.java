package androidx.activity;

/** Stand-in for androidx's OnBackPressedDispatcher: runs the back action it was given. */
public final class OnBackPressedDispatcher {
    private final Runnable action;

    public OnBackPressedDispatcher(Runnable action) {
        this.action = action;
    }

    public void onBackPressed() {
        // Always runs the action; androidx first offers the press to enabled callbacks.
        action.run();
    }
}
