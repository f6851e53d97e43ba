package app.builders;

import java.util.ArrayList;

/** kotlin's ListBuilder (buildList) under the name the code uses: filled, then frozen. */
public final class ReasonList extends ArrayList<Object> {
    public static final ReasonList EMPTY = new ReasonList(0);

    static {
        EMPTY.frozen = true;
    }

    public boolean frozen;
    public int size;

    public ReasonList(int capacity) {
        super(capacity);
    }

    @Override
    public boolean add(Object element) {
        freeze();
        size++;
        return super.add(element);
    }

    /** Throws once the list is frozen (ListBuilder's checkIsMutable). */
    public void freeze() {
        if (frozen) {
            throw new UnsupportedOperationException();
        }
    }
}
