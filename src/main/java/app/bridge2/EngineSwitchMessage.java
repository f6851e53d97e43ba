/*
 * An immutable record of one session switching from one Engine to another, carrying when it
 * happened and its revision and sequence numbers. Its fields are listed in the order the codec
 * writes them. Equality compares all six fields through Values.equal, and the hash folds them in
 * the same order, so two messages equal field by field also hash alike.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class EngineSwitchMessage {
    /**
     * The session whose engine changed; like every field here it is compared and hashed.
     */
    public final String sessionId;
    public final long occurredAtMs;
    public final long revision;
    public final long sequence;
    /**
     * The engines are the Engine enum constants, sent by the codec as their wireValue.
     */
    public final Engine fromEngine;
    public final Engine toEngine;

    public EngineSwitchMessage(String sessionId, long occurredAtMs, long revision, long sequence, Engine fromEngine, Engine toEngine) {
        this.sessionId = sessionId;
        this.occurredAtMs = occurredAtMs;
        this.revision = revision;
        this.sequence = sequence;
        this.fromEngine = fromEngine;
        this.toEngine = toEngine;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires the exact class, so only another EngineSwitchMessage can be equal.
        if (other == null || other.getClass() != EngineSwitchMessage.class) return false;
        EngineSwitchMessage that = (EngineSwitchMessage) other;
        // Every field must match, so two switches that differ only in sequence are different
        // messages.
        return Values.equal(this.sessionId, that.sessionId)
                && Values.equal(this.occurredAtMs, that.occurredAtMs)
                && Values.equal(this.revision, that.revision)
                && Values.equal(this.sequence, that.sequence)
                && Values.equal(this.fromEngine, that.fromEngine)
                && Values.equal(this.toEngine, that.toEngine);
    }

    @Override
    public int hashCode() {
        // Seeded with the class's hash, then each of the six fields added as result * 31 plus its
        // hash; reordering the fields changes the result.
        int result = EngineSwitchMessage.class.hashCode();
        result = result * 31 + Values.hash(this.sessionId);
        result = result * 31 + Values.hash(this.occurredAtMs);
        result = result * 31 + Values.hash(this.revision);
        result = result * 31 + Values.hash(this.sequence);
        result = result * 31 + Values.hash(this.fromEngine);
        result = result * 31 + Values.hash(this.toEngine);
        return result;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, engines by constant name.
        return "EngineSwitchMessage(sessionId=" + this.sessionId + ", occurredAtMs=" + this.occurredAtMs + ", revision=" + this.revision + ", sequence=" + this.sequence + ", fromEngine=" + this.fromEngine + ", toEngine=" + this.toEngine + ")";
    }
}
