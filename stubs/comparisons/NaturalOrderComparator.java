package comparisons;

import java.util.Comparator;

/** Stand-in for kotlin's private NaturalOrderComparator: compares Comparables by compareTo. */
public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        return a.compareTo(b);
    }
}
