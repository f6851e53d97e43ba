/*
 * Records a PlayerEvent whose previous and current engines are fixed at MEDIA3 and
 * MANAGED_FALLBACK, so only occurredAtMs varies between instances. All three methods treat the two
 * engines as constants.
 */
package app.player;

import app.bridge2.Engine;

public final class BackendChanged implements PlayerEvent {
    public final long occurredAtMs;

    public BackendChanged(long occurredAtMs) {
        this.occurredAtMs = occurredAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackendChanged)) {
            return false;
        }
        BackendChanged backendChanged = (BackendChanged) obj;
        backendChanged.getClass();
        // Only the timestamp is compared, since the engines never differ between instances.
        return this.occurredAtMs == backendChanged.occurredAtMs;
    }

    @Override
    public final int hashCode() {
        // Mixes in both fixed engine hashes, so the result is a constant offset plus
        // Long.hashCode(occurredAtMs). Equal timestamps always give equal hashes.
        Engine engine = Engine.MEDIA3;
        int hashCode = Engine.MANAGED_FALLBACK.hashCode();
        return Long.hashCode(this.occurredAtMs) + ((hashCode + (engine.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackendChanged(previous=");
        sb.append(Engine.MEDIA3);
        sb.append(", current=");
        sb.append(Engine.MANAGED_FALLBACK);
        sb.append(", occurredAtMs=");
        return text.TextFormat.finish(sb, this.occurredAtMs, ")");
    }
}
