package io.flutter.plugin.editing;

/** Stand-in for Flutter's TextInputPlugin: its input target's type and the platform-view connection lock. */
public class TextInputPlugin {
    public final InputTarget inputTarget = new InputTarget();
    public boolean isInputConnectionLocked;

    /** The input target; type 3 is a virtual-display platform view. */
    public static final class InputTarget {
        public int type;
    }
}
