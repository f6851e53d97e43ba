// Stand-in for the builder's supplier lambdas (kind 0 track selector, 1 load control): each supplies the value it was made with.
package engine;

public final class SupplierAdapter {
    public final int kind;
    public final Object value;

    public SupplierAdapter(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
