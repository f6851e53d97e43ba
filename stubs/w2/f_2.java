package w2;

/** kotlin.Triple under its short name, as the code reads it (j, k, l = first, second, third). */
public class f_2 {
    public final Long j;
    public final Long k;
    public final Long l;

    public f_2(Long j, Long k, Long l) {
        this.j = j;
        this.k = k;
        this.l = l;
    }
}
