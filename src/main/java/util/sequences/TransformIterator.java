/*
 * Iterator that applies the owner MultiSequence's transform to each element of the owner sequence
 * as it is taken; remove throws.
 */
package util.sequences;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;


import java.util.Iterator;

public final class TransformIterator implements Iterator, KMappedMarker {
    public final MultiSequence owner;
    public final Iterator iterator;

    public TransformIterator(MultiSequence multiSequence) {
        this.owner = multiSequence;
        // The owner sequence's iterator is opened once, at construction.
        this.iterator = ((Sequence) multiSequence.owner).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Function1 function1 = (Function1) this.owner.transform;
        // transform runs once per next and never in hasNext, so an empty source never calls it.
        return function1.invoke(this.iterator.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
