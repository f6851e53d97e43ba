package U2;

/** kotlinx-android's HandlerDispatcherKt under its short name: a static the code reads to load it. */
public final class f_2 {
    public static int a;

    private f_2() {
    }
}
