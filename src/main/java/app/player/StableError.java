/*
 * A value object over three strings whose equality, hash and YlStableError(...) string cover all
 * of them; FailResult wraps one.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

/** An error described by a category, a code and a message. */
public final class StableError {
    public final String category;
    public final String code;
    public final String message;

    public StableError(String category, String code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof StableError)) return false;
        StableError that = (StableError) other;
        // Intrinsics.areEqual treats two nulls as equal, so equals tolerates null fields.
        if(!Intrinsics.areEqual(category, that.category)) return false;
        if(!Intrinsics.areEqual(code, that.code)) return false;
        if(!Intrinsics.areEqual(message, that.message)) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // hashCode, though, dereferences all three fields, so any null field throws
        // NullPointerException. The result is ((category * 31) + code) * 31 + message over their
        // String hashes.
        int result = category.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + message.hashCode();
        return result;
    }

    @Override
    public String toString(){
        return "YlStableError(category=" + category + ", code=" + code + ", message=" + message + ")";
    }
}
