// Stand-in for media3's MediaItem.LiveConfiguration (no live targets are set).
package media;

public final class LiveConfig {
    public LiveConfig(LiveConfigBuilder builder) {
    }
}
