package androidx.activity;

/** Stand-in for androidx's OnBackPressedCallback: whether it takes back presses. */
public class OnBackPressedCallback {
    /**
     * Starts enabled here; androidx's class takes its first state in its constructor.
     */
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
