package K2;

/** kotlin's Ref.LongRef under its short name: j is element. */
public final class n_2 {
    public long j;
}
