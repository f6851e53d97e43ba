package internal;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;
import util.sequences.LimitedSequence;

/** Stand-in for the iterator of kotlin's TakeSequence: at most count elements of the sequence. */
public final class CountingIterator implements Iterator<Object>, KMappedMarker {
    private int left;
    private final Iterator<?> iterator;

    public CountingIterator(LimitedSequence sequence) {
        this.left = sequence.count;
        this.iterator = sequence.sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return left > 0 && iterator.hasNext();
    }

    @Override
    public Object next() {
        if (left == 0) {
            throw new NoSuchElementException();
        }
        left--;
        return iterator.next();
    }
}
