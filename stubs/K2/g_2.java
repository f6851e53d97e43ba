package K2;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** kotlin's FunctionReferenceImpl under its short name. */
public abstract class g_2 extends FunctionReferenceImpl {
    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
