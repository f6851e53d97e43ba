/*
 * Holds an audio session id, null until a value is assigned.
 */
package app.player;

public final class AudioSessionHolder {
    public Integer sessionId = null;
}
