/*
 * Tears down an FfmpegPlayer's playback resources as a coroutine body. invoke builds a fresh job
 * for the given scope and continuation and runs invokeSuspend at once, and invokeSuspend contains
 * no suspending call.
 */
package app.player;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReleaseJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer session;

    public ReleaseJob(FfmpegPlayer session, Continuation completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ReleaseJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ReleaseJob(session, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown before any field is touched.
        ResultKt.throwOnFailure(result);
        // Stop the loop and cancel its job, then close the video decoder,
        // the audio track and the demuxer.
        session.running = false;
        if(session.pendingJob != null){
            session.pendingJob.cancel(null);
        }
        // Each field is set to null after its close, so running the job again skips whatever is
        // already released. A close that throws leaves its field set and skips the steps after it.
        session.pendingJob = null;

        if(session.videoCodec != null){
            session.videoCodec.close();
        }
        session.videoCodec = null;

        if(session.audioTrack != null){
            session.audioTrack.close();
        }
        session.audioTrack = null;

        if(session.decoder != null){
            session.decoder.close();
        }
        session.decoder = null;
        return Unit.INSTANCE;
    }
}
