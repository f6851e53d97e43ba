/*
 * A ProtocolException subtype that only hands its message to the superclass.
 */
package app.player;

import java.net.ProtocolException;

public final class PlayerProtocolException extends ProtocolException {
    public PlayerProtocolException(String message) {
        super(message);
    }
}
