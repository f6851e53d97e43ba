/*
 * Keeps the locals PlayerSession.play needs after a suspension, together with the resumed value, a
 * label and the session to re-enter. The inherited resumeWith calls invokeSuspend with the resumed
 * value. It stores that value, flags the label and returns whatever play returns, which resumeWith
 * takes as the result or as a further suspension.
 */
package app.player;

import app.bridge2.AndroidSessionCommand;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Suspension state for PlayerSession.play. The public fields keep its values between resumptions.
 */
public final class PlayContinuation extends ContinuationImpl {
    public AndroidSessionCommand command;
    public Mutex mutex;
    public YlPreparedSession session;
    public SessionSync sync;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final PlayerSession owner;

    public PlayContinuation(PlayerSession playerSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = playerSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling play again with this continuation and null as the first argument.
        return this.owner.play(null, this);
    }
}
