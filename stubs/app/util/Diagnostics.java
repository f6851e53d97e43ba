package app.util;

import android.net.Uri;
import android.util.Log;
import java.net.URI;

/** Stand-in for media3's UriUtil and Log as the steering tracker uses them. */
public final class Diagnostics {
    private Diagnostics() {
    }

    /** Element 0 is the index of the scheme's colon, -1 when the reference has no scheme. */
    public static int[] getUriIndices(String uri) {
        return new int[] {Uri.parse(uri).getScheme() != null ? uri.indexOf(':') : -1};
    }

    public static Uri resolve(String base, String reference) {
        return Uri.parse(URI.create(base).resolve(reference).toString());
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
