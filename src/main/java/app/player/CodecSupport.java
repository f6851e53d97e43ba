/*
 * Three levels of codec support: hardware, software, or none.
 */
package app.player;

public enum CodecSupport {
    HARDWARE,
    SOFTWARE,
    UNSUPPORTED;
}
