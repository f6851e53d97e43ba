package android.support.v4.media.session;

import android.os.Bundle;

/** R8's merged class in MediaSessionCompat's package; here MediaSessionCompat's bundle class-loader fix. */
public class t_2 {
    public static void G(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(t_2.class.getClassLoader());
        }
    }
}
