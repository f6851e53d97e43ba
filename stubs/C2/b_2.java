package C2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** kotlin's ContinuationImpl under its short name: i is invokeSuspend. */
public abstract class b_2 extends ContinuationImpl implements A2.d_2 {
    public b_2(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return i(result);
    }

    public abstract Object i(Object result);
}
