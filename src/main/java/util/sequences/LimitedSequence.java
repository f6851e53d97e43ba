/*
 * Sequence that stores an underlying sequence and a non-negative count, and iterates through a
 * CountingIterator built over itself.
 */
package util.sequences;

import kotlin.sequences.Sequence;
import internal.CountingIterator;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class LimitedSequence implements Sequence {
    public final int count;
    public final Sequence sequence;

    public LimitedSequence(Sequence sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = sequence;
        this.count = count;
        // Zero is accepted; a negative count, such as -1, throws IllegalArgumentException with the
        // value in the message.
        if (count < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
        }
    }

    @Override
    public final Iterator iterator() {
        return new CountingIterator(this);
    }
}
