/*
 * Iterable that creates a new RangesIterator over the wrapped MultiSequence on each iterator()
 * call.
 */
package util.sequences;


import kotlin.jvm.internal.markers.KMappedMarker;
import text.RangesIterator;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, KMappedMarker {
    public final MultiSequence sequence;

    public SequenceIterable(MultiSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        return new RangesIterator(sequence);
    }
}
