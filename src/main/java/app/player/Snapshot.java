package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a YlEngineSnapshot. value must be non-null for hashCode, and the constructor does not check
 * it.
 */
public final class Snapshot implements PlayerEvent {
    public final YlEngineSnapshot value;

    public Snapshot(YlEngineSnapshot engineSnapshot) {
        this.value = engineSnapshot;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Snapshot) || !Intrinsics.areEqual(this.value, ((Snapshot) obj).value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Snapshot(value=" + this.value + ")";
    }
}
