/*
 * Two ownership modes with wire values 0 and 1 in declaration order, plus a shared converter.
 */
package app.bridge2;

public enum PlaybackOwner {
    APP_MANAGED(0),
    PLUGIN_MANAGED_MEDIA_PLAYBACK(1);

    public static final BridgeEnumCompanion converter = new BridgeEnumCompanion(27);
    public final int wireValue;

    private PlaybackOwner(int wireValue) {
        this.wireValue = wireValue;
    }
}
