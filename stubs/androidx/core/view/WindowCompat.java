package androidx.core.view;

import android.view.Window;

/** Stand-in for androidx's WindowCompat.setDecorFitsSystemWindows: the platform call (API 30+). */
public final class WindowCompat {
    private WindowCompat() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        // Calls the platform method at every API level; androidx's WindowCompat sets system UI
        // flags below API 30.
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
