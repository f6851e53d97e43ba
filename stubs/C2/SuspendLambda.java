package C2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** kotlin's SuspendLambda as the readable-named lambdas extend it: h is create, arguments swapped. */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return h(completion, value);
    }

    public abstract Continuation h(Continuation completion, Object value);
}
