package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SessionMessageAction implements Function1 {
    public final int kind;

    public SessionMessageAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        PlayerSession sessionManager = (PlayerSession) obj;
        Intrinsics.checkNotNullParameter(sessionManager, "$this$forEachSession");
        int i = this.kind;
        // Levels of 20 and above stop playback first. Every level is then passed on as a
        // MemoryLevelSendTask.
        if (i >= 20) {
            sessionManager.stopPlayback();
        }
        sessionManager.applyToTracks(new MemoryLevelSendTask(i));
        return Unit.INSTANCE;
    }
}
