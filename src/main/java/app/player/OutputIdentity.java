/*
 * Immutable value that pairs a generation with a public flag, with equality and hashing over both
 * fields.
 */
package app.player;

public final class OutputIdentity {
    public final long generation;
    public final boolean isPublic;

    public OutputIdentity(long generation, boolean isPublic) {
        this.generation = generation;
        this.isPublic = isPublic;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OutputIdentity) {
                OutputIdentity other = (OutputIdentity)o;
                // Both fields must match; an object of another type, or null, is never equal.
                if (this.generation == other.generation && this.isPublic == other.isPublic) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier combination: generation 1 with isPublic true gives 1 * 31 + 1231 = 1262,
        // and with false gives 31 + 1237 = 1268.
        int hGeneration = Long.hashCode(this.generation) * 31;
        return Boolean.hashCode(this.isPublic) + hGeneration;
    }

    @Override
    public final String toString() {
        return "YlOutputIdentity(generation=" + this.generation + ", isPublic=" + this.isPublic + ")";
    }
}
