package app.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound function reference; id says which function (0: TimeSource.wallTimeMs on the receiver).
 */
public final class Getter extends FunctionReferenceImpl implements Function0 {
    public final int id;

    /** flags2 is always 0 in the code. */
    public Getter(int arity, Object receiver, Class owner, String name, String signature, int flags, int flags2, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public Object invoke() {
        return ((TimeSource) getBoundReceiver()).wallTimeMs();
    }
}
