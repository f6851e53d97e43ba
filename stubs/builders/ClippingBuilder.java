// Stand-in for media3's MediaItem.ClippingConfiguration.Builder.
package builders;

public final class ClippingBuilder {
    public ClippingBuilder(int kind) {
    }
}
