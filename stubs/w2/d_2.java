package w2;

/** kotlin.Result in its boxed form under its short name: j is the value (a kotlin.Result.Failure on failure). */
public final class d_2 {
    public final Object j;

    public d_2(Object j) {
        this.j = j;
    }
}
