// Stand-in for media3's MediaItem.ClippingConfiguration (this player does not clip).
package media;

public final class ClippingConfig {
    public ClippingConfig(builders.ClippingBuilder builder) {
    }
}
