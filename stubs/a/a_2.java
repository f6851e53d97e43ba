package a;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Stand-in for statics R8 merged under one short name: kotlin's setOf(vararg) (R) and the decoder-name check (H). */
public final class a_2 {
    private a_2() {
    }

    public static Set R(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    /** Whether a decoder's name reads as a device decoder: not Google's or Android's own, and not a software one. */
    public static boolean H(String name) {
        String lowerCase = name.toLowerCase(java.util.Locale.ROOT);
        return !lowerCase.startsWith("omx.google.") && !lowerCase.startsWith("c2.android.") && !lowerCase.contains("sw");
    }
}
