package androidx.media3.exoplayer;

/** Stand-in for media3's RendererConfiguration. */
public class RendererConfiguration {
}
