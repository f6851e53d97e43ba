// Stand-in for media3's MediaItem.LiveConfiguration.Builder.
package media;

public final class LiveConfigBuilder {
}
