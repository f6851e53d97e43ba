package app.player;

import android.os.Handler;
import android.os.HandlerThread;
import kotlin.Unit;

public final class ThreadCreator extends C2.g_2 implements J2.p_2 {
    public final VideoPlayer2 owner;

    public ThreadCreator(VideoPlayer2 videoPlayer2, A2.d_2 continuation) {
        super(2, continuation);
        this.owner = videoPlayer2;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        T2.w_2 scope = (T2.w_2) obj;
        return ((ThreadCreator) h((A2.d_2) obj2, scope)).i(Unit.INSTANCE);
    }

    @Override
    public final A2.d_2 h(A2.d_2 continuation, Object obj) {
        return new ThreadCreator(this.owner, continuation);
    }

    /**
     * Builds one HandlerThread per session, named "yl-media3-" plus the sessionId. The thread must
     * be started before getLooper, which waits for its looper.
     */
    @Override
    public final Object i(Object obj) {
        F.l_2.k0(obj);
        HandlerThread handlerThread = new HandlerThread(text.TextFormat.concat("yl-media3-", this.owner.identity.sessionId));
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        // Read only to initialize the handler dispatcher support class
        int dispatcherInit = U2.f_2.a;
        return new Worker(handlerThread, handler, new U2.e_2(handler, false));
    }
}
