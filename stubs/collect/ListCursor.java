// Stand-in for guava's ImmutableList iterator type.
package collect;

public final class ListCursor {
}
