package app.window;

import android.view.Window;

/** Stand-in for androidx's WindowCompat.setDecorFitsSystemWindows: the platform call (API 30+). */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setSystemBars(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
