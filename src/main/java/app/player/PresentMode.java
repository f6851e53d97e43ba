/*
 * Two-value enum with the constants WAIT and PRESENT.
 */
package app.player;

public enum PresentMode {
    WAIT,
    PRESENT
}
