package io.flutter.plugin.editing;

/** Stand-in for Flutter's TextInputPlugin: its input target's type and the platform-view connection lock. */
public class l_2 {
    public final Target e = new Target();
    public boolean p;

    /** The input target; type 3 is a virtual-display platform view. */
    public static final class Target {
        public int a;
    }
}
