package a;

/** Stand-in for media3's decoder-name check (H). */
public final class a_2 {
    private a_2() {
    }

    /** Whether a decoder's name reads as a device decoder: not Google's or Android's own, and not a software one. */
    public static boolean H(String name) {
        String lowerCase = name.toLowerCase(java.util.Locale.ROOT);
        return !lowerCase.startsWith("omx.google.") && !lowerCase.startsWith("c2.android.") && !lowerCase.contains("sw");
    }
}
