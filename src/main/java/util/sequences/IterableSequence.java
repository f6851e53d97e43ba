/*
 * Sequence view over an iterator, an Iterable, or a MultiSequence whose elements are gathered and
 * sorted, chosen by kind.
 */
package util.sequences;

import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public final class IterableSequence implements Sequence {
    public final int kind;
    public final Object source;

    public IterableSequence(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // Hands back the same iterator every time, so this sequence can be walked only
                // once.
                return (Iterator) this.source;
            case 1:
                // Collects the whole sequence and sorts it in natural order.
                MultiSequence multiSequence = (MultiSequence) this.source;
                ArrayList arrayList = new ArrayList();
                Iterator it = multiSequence.iterator();
                while (it.hasNext()) {
                    arrayList.add(it.next());
                }
                // Elements must be mutually Comparable or sorting throws ClassCastException; for
                // example, 3, 1, 2 yields 1, 2, 3.
                Comparator comparator = ComparisonsKt.naturalOrder();
                // Lists of zero or one element are returned unsorted.
                if (arrayList.size() > 1) {
                    Collections.sort(arrayList, comparator);
                }
                return arrayList.iterator();
            default:
                return ((Iterable) this.source).iterator();
        }
    }
}
