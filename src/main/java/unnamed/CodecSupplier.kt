/*
 * Each invoke with kind 5 builds a new PlayerMessageCodec(1); any other kind throws
 * IllegalArgumentException.
 */
package unnamed

/** Lazily built codecs; kind 5 is the one the player channels use. */
class CodecSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        5 -> PlayerMessageCodec(1)
        else -> throw IllegalArgumentException("codec kind $kind")
    }
}
