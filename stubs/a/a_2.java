package a;

import java.util.Set;
import kotlin.collections.SetsKt;

/** Stand-in for kotlin's collection helpers merged under one short name: R is setOf(vararg). */
public final class a_2 {
    private a_2() {
    }

    public static Set R(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
