// Stand-in for guava's RegularImmutableList (only EMPTY is named).
package collect;

public final class RegularSeq {
    public static final RegularSeq EMPTY = new RegularSeq();
}
