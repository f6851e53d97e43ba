/*
 * Keeps the state of Media3Player.runWithSession across a suspension. On resumption invokeSuspend
 * stores the resumed value, flags label and calls runWithSession again with this object on core,
 * the player that started it.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

/**
 * Suspension state for Media3Player.runWithSession. Unlike the others, it is built from an Continuation
 * continuation.
 */
public final class RunWithSessionContinuation extends ContinuationImpl {
    /**
     * The block runWithSession was asked to run, kept so the resumed call can still reach it.
     */
    public Function0 action;
    public Object result;
    public int label;
    public final Media3Player core;

    public RunWithSessionContinuation(Media3Player player, Continuation continuation) {
        super(continuation);
        this.core = player;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.core.runWithSession(null, this);
    }
}
