package playback;

/** Stand-in for media3's RendererConfiguration. */
public class RendererConfiguration {
}
