// Stand-in for media3's Allocator interface.
package androidx.media3.exoplayer.upstream;

/**
 * Declares no allocate or release methods.
 */
public interface Allocator {
}
