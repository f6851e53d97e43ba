// Stand-in for the support library's MediaSessionCompat: its bundle class-loader fix.
package android.support.v4.media.session;

import android.os.Bundle;

public class MediaSessionCompat {
    public static void ensureClassLoader(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(MediaSessionCompat.class.getClassLoader());
        }
    }
}
