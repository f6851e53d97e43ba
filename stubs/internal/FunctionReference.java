package internal;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** kotlin's FunctionReferenceImpl under the name the code uses. */
public abstract class FunctionReference extends FunctionReferenceImpl {
    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
