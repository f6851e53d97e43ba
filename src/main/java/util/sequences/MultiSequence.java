/*
 * Sequence whose iteration strategy is picked by mode (distinct, flatten, map or range matching),
 * each built over owner and transform when iterator() is called.
 */
package util.sequences;

import kotlin.sequences.Sequence;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import text.MatchFunction;
import text.RangesIterator;

import java.util.Iterator;

public final class MultiSequence implements Sequence {
    public final int mode;
    public final Object owner;
    public final kotlin.Function transform;

    public MultiSequence(Object owner, Function1 transform, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                // Mode 0 yields the distinct elements, by equals and hashCode, of the owner
                // filtered sequence.
                return new SequenceIterator(new SequenceIterator((FilteredSequence) this.owner),
                        (Function1) this.transform);
            case 1:
                // Mode 1 flattens: each owner element is mapped by transform to a Sequence whose
                // items are yielded in turn.
                return new SequenceIterator(this);
            case 2:
                // Mode 2 yields the distinct elements of any owner sequence.
                return new SequenceIterator(((Sequence) this.owner).iterator(), (Function1) this.transform);
            case 3:
                // Mode 3 maps each owner element through transform lazily.
                return new TransformIterator(this);
            default:
                return new RangesIterator(this);
        }
    }

    public MultiSequence(final FilteredSequence sequence, Function1 transform) {
        this.mode = 1;
        IteratorReference reference = IteratorReference.ITERATOR_REFERENCE;
        owner = sequence;
        this.transform = transform;
    }

    /**
     * Stores the input text and matcher for mode 4, which iterates through RangesIterator.
     */
    public MultiSequence(final CharSequence charSequence, MatchFunction matcher) {
        this.mode = 4;
        Intrinsics.checkNotNullParameter(charSequence, "input");
        owner = charSequence;
        transform = matcher;
    }
}
