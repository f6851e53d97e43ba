package R2;

import app.player.PlaybackSession;

/** Player-thread step of a suspend (kind 3): gives up the hardware placeholder so a rebuild may request a new one. */
public final class j_2 implements J2.a_2 {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object b() {
        ((PlaybackSession) target).releaseHardwareSurface();
        return w2.h_2.a;
    }
}
