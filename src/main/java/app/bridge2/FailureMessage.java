/*
 * Immutable description of one failure: a category and scope from the codec enums, a message, a
 * detail, a retry flag and a code string. All six fields are final and set once by the
 * constructor. equals, hashCode and toString each walk the fields in constructor order, so a new
 * field has to be added to all four places together.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class FailureMessage {
    public final FailureCategory category;
    public final String message;
    public final String detail;
    public final boolean isRetryable;
    public final FailureScope scope;
    public final String code;

    public FailureMessage(FailureCategory category, String message, String detail, boolean isRetryable, FailureScope scope, String code) {
        this.category = category;
        this.message = message;
        this.detail = detail;
        this.isRetryable = isRetryable;
        this.scope = scope;
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The class must match exactly rather than pass instanceof; because the class is final the
        // two tests agree, and null or any other type is simply unequal.
        if (other == null || other.getClass() != FailureMessage.class) return false;
        FailureMessage that = (FailureMessage) other;
        return Values.equal(this.category, that.category)
                && Values.equal(this.message, that.message)
                && Values.equal(this.detail, that.detail)
                && Values.equal(this.isRetryable, that.isRetryable)
                && Values.equal(this.scope, that.scope)
                && Values.equal(this.code, that.code);
    }

    @Override
    public int hashCode() {
        // The seed is the identity hash of the Class object, which differs between processes, so
        // these hashes are not fit to store or send. Each field is then folded in as
        // result*31+hash, and int overflow wraps.
        int result = FailureMessage.class.hashCode();
        result = result * 31 + Values.hash(this.category);
        result = result * 31 + Values.hash(this.message);
        result = result * 31 + Values.hash(this.detail);
        result = result * 31 + Values.hash(this.isRetryable);
        result = result * 31 + Values.hash(this.scope);
        result = result * 31 + Values.hash(this.code);
        return result;
    }

    @Override
    public String toString() {
        return "FailureMessage(category=" + this.category + ", message=" + this.message + ", detail=" + this.detail + ", isRetryable=" + this.isRetryable + ", scope=" + this.scope + ", code=" + this.code + ")";
    }
}
