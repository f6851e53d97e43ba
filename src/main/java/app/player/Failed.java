/*
 * A PlayerEvent that carries one required ErrorCode, compared by that code.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class Failed implements PlayerEvent {
    public final ErrorCode kind;

    public Failed(ErrorCode errorCode) {
        // Rejecting null at construction lets equals and hashCode read kind without null checks.
        Intrinsics.checkNotNullParameter(errorCode, "kind");
        this.kind = errorCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failed)) {
            return false;
        }
        return this.kind == ((Failed) obj).kind;
    }

    @Override
    public final int hashCode() {
        return this.kind.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(kind=" + this.kind + ")";
    }
}
