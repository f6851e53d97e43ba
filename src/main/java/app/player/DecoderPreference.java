/*
 * Three decoder preference levels: default, preferred and hardware required. The enum has no
 * behavior.
 */
package app.player;

public enum DecoderPreference {
    DEFAULT,
    PREFERRED,
    HARDWARE_REQUIRED;

    DecoderPreference() {
    }
}
