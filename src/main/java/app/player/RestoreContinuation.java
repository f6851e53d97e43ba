/*
 * Keeps Media3Player.restore's restore point and surface provider across a suspension, along with
 * the resumed value, flag bits and the player to re-enter. stateFlags serves as the resumption
 * label, and its sign bit is the only bit invokeSuspend touches.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RestoreContinuation extends ContinuationImpl {
    public RestorePoint target;
    public SurfaceProvider surfaceHolder;
    public Object result;
    public int stateFlags;
    public final Media3Player owner;

    public RestoreContinuation(Media3Player player, ContinuationImpl continuation) {
        super(continuation);
        this.owner = player;
    }

    /**
     * Saves the result and sets the sign bit of stateFlags, then re-enters restore with this
     * object and null arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.restore(null, null, this);
    }
}
