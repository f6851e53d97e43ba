package K2;

/** kotlin's Ref.ObjectRef under its short name: k is element. */
public final class o_2<T> {
    public T k;
}
