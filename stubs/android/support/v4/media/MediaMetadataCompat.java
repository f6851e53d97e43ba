package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;
import androidx.collection.ArrayMap;

/** Stand-in for the support library's MediaMetadataCompat: its bundle and the key-type table (0 long, 1 text, 2 bitmap). */
public final class MediaMetadataCompat {
    /**
     * Only three keys are typed here; the support library's table types many more.
     */
    public static final ArrayMap<String, Integer> m = new ArrayMap<>();

    static {
        m.put(MediaMetadata.METADATA_KEY_DURATION, 0);
        m.put(MediaMetadata.METADATA_KEY_TITLE, 1);
        m.put(MediaMetadata.METADATA_KEY_ART, 2);
    }

    public final Bundle j;

    public MediaMetadataCompat(Bundle bundle) {
        this.j = bundle;
    }
}
