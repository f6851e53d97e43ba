/*
 * Pairs a session id with a load request id as a value object, and two identities are equal only
 * when both strings match.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class SessionIdentity {
    public final String sessionId;
    public final String loadRequestId;

    public SessionIdentity(String sessionId, String loadRequestId) {
        this.sessionId = sessionId;
        this.loadRequestId = loadRequestId;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof SessionIdentity)) return false;
        SessionIdentity that = (SessionIdentity) other;
        if(!Intrinsics.areEqual(sessionId, that.sessionId)) return false;
        if(!Intrinsics.areEqual(loadRequestId, that.loadRequestId)) return false;
        return true;
    }

    @Override
    public int hashCode(){
        // Both ids are hashed directly, so a null id throws NullPointerException here, even though
        // equals handles null through Intrinsics.areEqual.
        int result = sessionId.hashCode();
        result = 31 * result + loadRequestId.hashCode();
        return result;
    }

    @Override
    public String toString(){
        return "YlSessionIdentity(sessionId=" + sessionId + ", loadRequestId=" + loadRequestId + ")";
    }
}
