package app.player;

import text.TextFormat;

/**
 * Wraps a single mode string; only mode takes part in equality and hashing.
 */
public final class BufferRequest {

    public final String mode;

    public BufferRequest(String mode) {
        this.mode = mode;
    }

    public final boolean equals(Object other) {
        // True for the same object or another BufferRequest with an equal mode; anything else,
        // null included, gives false.
        return this != other && (!(other instanceof BufferRequest) || !mode.equals(((BufferRequest) other).mode)) ? false
            : true;
    }

    public final int hashCode() {
        return mode.hashCode() * 29791;
    }

    public final String toString() {
        String text = TextFormat.concat("YlBufferRequest(mode=", mode,
            ", minBufferMs=null, maxBufferMs=null, maxBufferBytes=null)");
        return text;
    }
}
