package coroutines;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import media.TrackGroup;

/** The function references CallbackMapper passes as sequence steps, bound to a track group (ids 1 to 4). */
public final class MethodReference extends FunctionReferenceImpl implements Function1 {
    public final int id;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int mask, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public Object invoke(Object index) {
        TrackGroup group = (TrackGroup) getBoundReceiver();
        int i = (Integer) index;
        switch (id) {
            case 1:
                return group.isTrackSupported(i);
            case 3:
                return group.isTrackSelected(i);
            default:
                return group.getTrackFormat(i);
        }
    }
}
