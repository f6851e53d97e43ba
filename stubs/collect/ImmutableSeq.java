// Stand-in for guava's ImmutableList (only its empty iterator is named).
package collect;

public final class ImmutableSeq {
    public static final ListCursor EMPTY_CURSOR = new ListCursor();
}
