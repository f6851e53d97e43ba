package androidx.media3.exoplayer;

import androidx.media3.common.Format;

/** Stand-in for media3's RendererCapabilities. */
public interface RendererCapabilities {
    String getName();

    /**
     * No throws clause here, whereas media3's supportsFormat throws ExoPlaybackException.
     */
    int supportsFormat(Format format);

    int supportsMixedMimeTypeAdaptation();

    /** The four supports sit in separate bits of one int. */
    static int create(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport;
    }
}
