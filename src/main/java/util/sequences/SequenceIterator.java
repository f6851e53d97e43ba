/*
 * Read-only iterator with three modes chosen by constructor. Mode 0 yields distinct elements using
 * a HashSet of those already seen, mode 1 yields the elements a FilteredSequence accepts, and mode
 * 2 flattens a MultiSequence by mapping each accepted owner element to a Sequence. Each mode keeps
 * one look-ahead in pending and tracks it with state, so hasNext may advance the underlying
 * iterator while next only consumes what was found.
 */
package util.sequences;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;


import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, KMappedMarker {
    public final int mode;
    public final Object source;
    /**
     * Look-ahead slot: the next element in modes 0 and 1, the current inner iterator in mode 2.
     */
    public Object pending;
    /**
     * Mode 0: 0 unknown, 1 ready, 2 done, 3 advancing; mode 1: -1 unknown, 0 done, 1 ready; mode
     * 2: 0 unknown, 1 ready, 2 done.
     */
    public int state;
    public final Iterator iterator;

    public final void computeNext() {
        FilteredSequence filteredSequence = (FilteredSequence) this.source;
        Object next;
        do {
            Iterator it = this.iterator;
            if (!it.hasNext()) {
                this.state = 0;
                return;
            }
            next = it.next();
        } while ((Boolean) filteredSequence.predicate.invoke(next) != filteredSequence.sendWhen);
        this.pending = next;
        this.state = 1;
    }

    public final boolean advanceNested() {
        MultiSequence multiSequence = (MultiSequence) this.source;

        // If the current inner iterator still has items, keep using it before pulling the next
        // outer element.
        Iterator it = (Iterator) this.pending;
        if (it != null && it.hasNext()) {
            this.state = 1;
            return true;
        }
        while (true) {
            Iterator it2 = this.iterator;
            if (!it2.hasNext()) {
                this.state = 2;
                this.pending = null;
                return false;
            }
            Object next = it2.next();
            Function1 function1 = (Function1) multiSequence.transform;
            // Example: outer elements a, b, c mapped to [1, 2], [], [3] yield 1, 2, 3, since this
            // loop skips empty inner sequences.
            Iterator it3 = (Iterator) IteratorReference.ITERATOR_REFERENCE.invoke(
                    function1.invoke(next));
            if (it3.hasNext()) {
                this.pending = it3;
                this.state = 1;
                return true;
            }
        }
    }

    public final boolean advanceDistinct() {
        // State 3 remains only if the underlying iterator or a hash lookup throws, and hasNext
        // then reports the FAILED state.
        this.state = 3;
        while (true) {
            Iterator it = this.iterator;
            if (!it.hasNext()) {
                this.state = 2;
                break;
            }
            Object next = it.next();
            // add returns false for an element already seen, so x, y, x, z yields x, y, z.
            if (((HashSet) this.source).add(next)) {
                this.pending = next;
                this.state = 1;
                break;
            }
        }
        return this.state == 1;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                int current = this.state;
                if (current != 0) {
                    if (current != 1) {
                        if (current != 2) {
                            throw new IllegalArgumentException(
                                    "hasNext called when the iterator is in the FAILED state.");
                        }
                        current = 0;
                    } else {
                        current = 1;
                    }
                } else {
                    current = advanceDistinct() ? 1 : 0;
                }
                return current != 0;
            case 1:
                // Computes only on the first call after next, so repeated hasNext calls do not
                // skip elements.
                if (this.state == -1) computeNext();
                return this.state == 1;
            default:
                current = this.state;
                if (current != 1) {
                    // State 0 needs a fresh advance; state 2 means the outer iterator is
                    // exhausted.
                    if (current != 2) return advanceNested();
                    return false;
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        Object object;
        switch (this.mode) {
            case 0:
                int current = this.state;
                if (current == 1) {
                    // Resetting to 0 makes the following hasNext or next look for a new element.
                    this.state = 0;
                    object = this.pending;
                } else {
                    if (current == 2 || !advanceDistinct()) {
                        throw new NoSuchElementException();
                    }
                    this.state = 0;
                    object = this.pending;
                }
                return object;
            case 1:
                if (this.state == -1) {
                    computeNext();
                }
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                object = this.pending;
                this.pending = null;
                // Clearing pending and returning to -1 forces computeNext on the next call.
                this.state = -1;
                return object;
            default:
                if (this.state == 2) {
                    throw new NoSuchElementException();
                }
                if (this.state == 0) {
                    if (!advanceNested()) {
                        throw new NoSuchElementException();
                    }
                }
                // Back to 0 so the next call re-checks the inner iterator, which may still hold
                // more items.
                this.state = 0;
                object = this.pending;
                Intrinsics.checkNotNull(object);
                return ((Iterator) object).next();
        }
    }

    @Override
    public void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection"); // read-only
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection"); // read-only
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection"); // read-only
        }
    }

    public SequenceIterator(Iterator iteratorValue, Function1 keySelector) {
        this.mode = 0;
        Intrinsics.checkNotNullParameter(iteratorValue, "source");

        this.iterator = iteratorValue;
        // The seen set belongs to this iterator, so every new pass starts empty.
        this.source = new HashSet();
    }

    public SequenceIterator(FilteredSequence filteredSequence) {
        this.mode = 1;
        this.source = filteredSequence;
        this.iterator = filteredSequence.sequence.iterator();
        // -1 defers the first predicate call until hasNext or next.
        this.state = -1;
    }

    public SequenceIterator(MultiSequence multiSequence) {
        this.mode = 2;
        this.source = multiSequence;
        Object owner = multiSequence.owner;
        // The outer iterator is the filtered owner, so only accepted owner elements are flattened;
        // state starts at 0.
        this.iterator = new SequenceIterator((FilteredSequence) owner);
    }
}
