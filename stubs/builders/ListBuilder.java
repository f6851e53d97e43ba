package builders;

import java.util.ArrayList;

/** kotlin's ListBuilder (buildList), kept internal by kotlin: filled, then made read-only. */
public final class ListBuilder extends ArrayList<Object> {
    public static final ListBuilder EMPTY = new ListBuilder(0);

    static {
        EMPTY.isReadOnly = true;
    }

    public boolean isReadOnly;
    public int size;

    public ListBuilder(int capacity) {
        super(capacity);
    }

    /**
     * Only add is checked; kotlin's ListBuilder checks every mutator.
     */
    @Override
    public boolean add(Object element) {
        checkIsMutable();
        size++;
        return super.add(element);
    }

    /** Throws once the list is read-only. */
    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
