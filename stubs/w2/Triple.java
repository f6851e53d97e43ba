package w2;

/** kotlin.Triple under its readable name; the same class as f_2. */
public final class Triple extends f_2 {
    public Triple(Long first, Long second, Long third) {
        super(first, second, third);
    }
}
