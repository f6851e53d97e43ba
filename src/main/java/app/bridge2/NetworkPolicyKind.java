/*
 * Kinds of network policy; the single constant, MANAGED, has code 0.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum NetworkPolicyKind {
    MANAGED(0);

    public final int wireValue;

    NetworkPolicyKind(int wireValue) {
        this.wireValue = wireValue;
    }
}
