/*
 * Immutable record of a session ready to load: its identity, the source message, the load options,
 * the active engine session and a decoder preference. equals and hashCode call methods on each of
 * the five fields directly, so each is expected to be non-null.
 */
package app.player;

import app.bridge2.AndroidSourceMessage;
import app.bridge2.LoadInfo;

public final class YlPreparedSession {
    public final SessionIdentity identity;
    public final LoadInfo options;
    public final DecoderPreference decoderRequirement;
    public final AndroidSourceMessage source;
    public final ActiveSession engine;

    public YlPreparedSession(SessionIdentity sessionIdentity, AndroidSourceMessage androidSourceMessage, LoadInfo loadInfo, ActiveSession activeSession, DecoderPreference decoderPreference) {
        this.identity = sessionIdentity;
        this.source = androidSourceMessage;
        this.options = loadInfo;
        this.engine = activeSession;
        this.decoderRequirement = decoderPreference;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof YlPreparedSession) {
                YlPreparedSession ylPreparedSession = (YlPreparedSession) obj;
                // Four fields use equals, while decoderRequirement is compared by reference.
                if (this.identity.equals(ylPreparedSession.identity) && this.source.equals(ylPreparedSession.source) && this.options.equals(ylPreparedSession.options) && this.engine.equals(ylPreparedSession.engine) && this.decoderRequirement == ylPreparedSession.decoderRequirement) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order with a multiplier of 31, covering the same five
        // fields that equals checks.
        int hash = this.identity.hashCode() * 31;
        int hash1 = (this.source.hashCode() + hash) * 31;
        int hash2 = (this.options.hashCode() + hash1) * 31;
        int hash3 = (this.engine.hashCode() + hash2) * 31;
        return this.decoderRequirement.hashCode() + hash3;
    }

    @Override
    public final String toString() {
        return "YlPreparedSession(identity=" + this.identity + ", source=" + this.source + ", options=" + this.options + ", engine=" + this.engine + ", decoderRequirement=" + this.decoderRequirement + ')';
    }
}
