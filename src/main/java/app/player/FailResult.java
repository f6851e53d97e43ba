/*
 * Wraps one StableError as a failure result whose equality and hash follow that error, printed as
 * Fail(error=...).
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

/** A failure carrying a stable error. */
public final class FailResult {
    public final StableError error;

    public FailResult(StableError error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof FailResult)) return false;
        FailResult that = (FailResult) other;
        if(!Intrinsics.areEqual(error, that.error)) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // error.hashCode is called directly, so a FailResult built with a null error throws
        // NullPointerException here, though equals still accepts it.
        int result = error.hashCode();
        return result;
    }

    @Override
    public String toString(){
        return "Fail(error=" + error + ")";
    }
}
