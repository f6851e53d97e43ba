/*
 * Holds a source message and its load options in two final fields, with equality and hashing that
 * go through DeepEquality field by field.
 */
package app.bridge2;

import equality.DeepEquality;

public final class AndroidAssessRequest {
    public final AndroidSourceMessage source;
    public final LoadInfo options;

    public AndroidAssessRequest(AndroidSourceMessage source, LoadInfo options) {
        this.source = source;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o.getClass().equals(AndroidAssessRequest.class)) ? (this == o || (DeepEquality.deepEquals(this.source, ((AndroidAssessRequest) o).source) && DeepEquality.deepEquals(this.options, ((AndroidAssessRequest) o).options))) : false;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order: (class hash × 31 + hash of source) × 31 + hash
        // of options.
        return DeepEquality.deepHash(this.options) + ((DeepEquality.deepHash(this.source) + (AndroidAssessRequest.class.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "AndroidAssessRequest(source=" + this.source + ", options=" + this.options + ")";
    }
}
