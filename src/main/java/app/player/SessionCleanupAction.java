package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SessionCleanupAction implements Function1 {
    public final int kind;
    public final PlayerManager controller;
    public final String sessionKey;

    public SessionCleanupAction(PlayerManager playerManager, String sessionKey, int kind) {
        this.kind = kind;
        this.controller = playerManager;
        this.sessionKey = sessionKey;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Throwable th = (Throwable) obj;
        // kind 0 drops the player entry and ignores the argument. Any other kind treats it as an
        // error, reports it and calls releasePlayer with true.
        switch (i) {
            case 0:
                this.controller.releaseJobs.remove(this.sessionKey);
                break;
            default:
                Intrinsics.checkNotNullParameter(th, "error");
                this.controller.failures.onError(th);
                this.controller.releasePlayer(this.sessionKey, true);
                break;
        }
        return Unit.INSTANCE;
    }
}
