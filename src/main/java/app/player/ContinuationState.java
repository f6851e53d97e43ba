/*
 * Keeps MediaLoader.load's locals and progress in public fields while that suspending call is
 * paused, so it can be entered again with this object as its continuation.
 */
package app.player;

import java.util.LinkedHashMap;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspended state of {@link MediaLoader#load}.
 */
public final class ContinuationState extends ContinuationImpl {
    public int I$0;
    public Object result;
    public int label;
    public PlaybackSession L$0;
    public MediaSegment L$1;
    public MediaSegment L$2;
    public Function1 L$3;
    public LoadObserver L$4;
    public CoroutineScope L$5;
    public Object L$6;
    public Object L$7;
    public LinkedHashMap L$8;
    public Set L$9;
    public Object L$10;
    public boolean Z$0;
    public long J$0;
    public long J$1;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and the top bit of label is set before re-entry; load gets only
        // null, false and zero arguments, so its real state has to come from these fields.
        this.label |= Integer.MIN_VALUE;
        return MediaLoader.load(null, false, 0L, null, null, null, null, null, this);
    }

    public ContinuationState(Continuation completion) {
        super(completion);
    }
}
