/*
 * Keeps the suspended state of Media3Player.pauseForFocusLoss: the resumed value, a label and the
 * player to call back into. When resumed, invokeSuspend stores the value, flags the label and
 * re-enters pauseForFocusLoss with itself as the frame.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for Media3Player.pauseForFocusLoss. The resumed value is kept in value rather than
 * result.
 */
public final class PauseForFocusLossContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final Media3Player core;

    public PauseForFocusLossContinuation(Media3Player player, ContinuationImpl continuation) {
        super(continuation);
        this.core = player;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Whatever pauseForFocusLoss returns goes back to resumeWith, as the final result or as a
        // further suspension.
        return this.core.pauseForFocusLoss(this);
    }

}
