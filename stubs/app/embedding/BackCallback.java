package app.embedding;

/** Stand-in for androidx's OnBackPressedCallback: whether it takes back presses. */
public class BackCallback {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
