package p2;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's MessageCodec: turns one message into bytes and back. */
public interface m_2 {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
