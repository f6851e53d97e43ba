package app.bridge2;

import companion.EnumCompanion;

/**
 * Each constant carries an explicit wireValue, 0 or 1, which here matches its declaration order.
 * Reordering the constants does not change the values.
 */
public enum PlaybackOwner {
    APP_MANAGED(0),
    PLUGIN_MANAGED_MEDIA_PLAYBACK(1);

    public static final EnumCompanion converter = new EnumCompanion(27);
    public final int wireValue;

    private PlaybackOwner(int wireValue) {
        this.wireValue = wireValue;
    }
}
