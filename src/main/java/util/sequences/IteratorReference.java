/*
 * Function reference to Sequence.iterator, used to turn a Sequence into its iterator.
 */
package util.sequences;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class IteratorReference extends FunctionReferenceImpl implements Function1 {
    /**
     * Shared instance; SequenceIterator passes each flattened value through it, so those values
     * must be Sequences or the cast throws.
     */
    public static final IteratorReference ITERATOR_REFERENCE =
            new IteratorReference(1, Sequence.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        Sequence p02 = (Sequence) p0;
        Intrinsics.checkNotNullParameter(p02, "p0");
        return p02.iterator();
    }
}
