package C2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * kotlin's SuspendLambda under its short name: h is create with its arguments the other way
 * round, i is invokeSuspend. Its f/a invoke come from J2.p_2/J2.l_2.
 */
public abstract class g_2 extends SuspendLambda implements A2.d_2 {
    public g_2(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) h(shortNamed((Continuation<Object>) completion), value);
    }

    /** Not overridden by every lambda; then it fails as kotlin's create does. */
    @SuppressWarnings("rawtypes")
    public A2.d_2 h(A2.d_2 completion, Object value) {
        return (A2.d_2) (Continuation) super.create(value, completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return i(result);
    }

    public abstract Object i(Object result);

    // kotlinx hands in its own continuations; they get the short type by handing every call on.
    private static A2.d_2 shortNamed(Continuation<Object> completion) {
        if (completion == null || completion instanceof A2.d_2) {
            return (A2.d_2) completion;
        }
        return new A2.d_2() {
            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                completion.resumeWith(result);
            }
        };
    }
}
