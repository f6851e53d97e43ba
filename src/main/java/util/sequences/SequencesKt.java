/*
 * Helpers that wrap a sequence in a keep-matching FilteredSequence and copy a sequence into a
 * List.
 */
package util.sequences;

import kotlin.sequences.Sequence;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;


import kotlin.jvm.functions.Function1;

public abstract class SequencesKt {

    public static FilteredSequence filter(Sequence source, Function1 predicate) {
        return new FilteredSequence(source, true, predicate);
    }

    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        // Empty input gives the shared EmptyList, a single element gives an immutable singleton
        // list via listOf, and two or more elements are copied into an ArrayList.
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
