package text;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;
import util.sequences.MultiSequence;

/**
 * Stand-in for the iterator of kotlin's DelimitedRangesSequence over a MultiSequence holding the
 * input and its MatchFunction: yields the ranges between the matches, then the rest.
 */
public final class RangesIterator implements Iterator<IntRange>, KMappedMarker {
    private final CharSequence input;
    private final MatchFunction matcher;
    private int start;
    private IntRange next;
    private boolean done;

    public RangesIterator(MultiSequence sequence) {
        this.input = (CharSequence) sequence.owner;
        this.matcher = (MatchFunction) sequence.transform;
    }

    @Override
    public boolean hasNext() {
        if (next == null && !done) {
            Pair<Integer, Integer> match = start <= input.length() ? matcher.invoke(input, start) : null;
            if (match == null) {
                next = new IntRange(start, input.length() - 1);
                done = true;
            } else {
                int index = match.getFirst();
                next = new IntRange(start, index - 1);
                // One index serves as both range start and search position, so after an empty
                // match the next range starts one past the match; kotlin's starts it at the match
                // end and only moves the search on.
                start = index + match.getSecond() + (match.getSecond() == 0 ? 1 : 0);
            }
        }
        return next != null;
    }

    @Override
    public IntRange next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        IntRange result = next;
        next = null;
        return result;
    }
}
