package codec;

import java.io.ByteArrayOutputStream;

/** Stand-in for the growable byte stream Flutter's StandardMessageCodec writes into. */
public class WriteBuffer extends ByteArrayOutputStream {
}
