package dev.ylplayer.yl_player_android

import java.io.Closeable
import java.io.IOException
import java.nio.ByteBuffer

/** The bytes the native demuxer reads. Only cancel() may be called from another thread. */
interface YlNativeByteSource : Closeable {
    /** Reads into the buffer's remaining space; the count read, or -1 at the end of input. */
    @Throws(IOException::class)
    fun read(buffer: ByteBuffer): Int

    /** Moves the read position to an absolute byte offset; false when the source cannot. */
    @Throws(IOException::class)
    fun seek(position: Long): Boolean

    /** The length in bytes, or -1 when unknown; a source of unknown length is read straight through. */
    @Throws(IOException::class)
    fun size(): Long

    /** Breaks a blocking read: later reads fail. */
    fun cancel()
}
