/*
 * Lazy sequence that keeps the elements of the wrapped sequence whose predicate result equals
 * sendWhen; each iterator() call starts a fresh mode-1 SequenceIterator pass.
 */
package util.sequences;

import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

public final class FilteredSequence implements Sequence {
    public final Function1 predicate;
    /**
     * true keeps matches and false keeps non-matches.
     */
    public final boolean sendWhen;
    public final Sequence sequence;

    public FilteredSequence(Sequence sequence, boolean sendWhen, Function1 predicate) {
        this.sequence = sequence;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
