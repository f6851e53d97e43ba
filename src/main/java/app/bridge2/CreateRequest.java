/*
 * Immutable request to create a player, pairing a schema major version with an options message
 * that may be null. Equality and hashing cover both fields.
 */
package app.bridge2;

import text.TextFormat;
import util.Values;

public final class CreateRequest {
    public final long schemaMajor;
    public final AndroidPlayerOptionsMessage options;

    public CreateRequest(long schemaMajor, AndroidPlayerOptionsMessage options) {
        this.schemaMajor = schemaMajor;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(CreateRequest.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        CreateRequest that = (CreateRequest) other;
        return Values.equal(this.schemaMajor, that.schemaMajor) && Values.equal(this.options, that.options);
    }

    @Override
    public int hashCode() {
        // schemaMajor is folded into the class-based seed first, and the options hash is then
        // added without a further multiply.
        int result = TextFormat.hashLong(this.schemaMajor, CreateRequest.class.hashCode() * 31, 31);
        return Values.hash(this.options) + result;
    }

    @Override
    public String toString() {
        return "AndroidCreateRequest(schemaMajor=" + this.schemaMajor + ", options=" + this.options + ")";
    }
}
