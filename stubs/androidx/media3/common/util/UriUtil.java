package androidx.media3.common.util;

import android.net.Uri;
import java.net.URI;

/** Stand-in for media3's UriUtil as the steering tracker uses it. */
public final class UriUtil {
    private UriUtil() {
    }

    /** Element 0 is the index of the scheme's colon, -1 when the reference has no scheme. */
    public static int[] getUriIndices(String uri) {
        // Only element 0; media3's array also holds the path, query and fragment starts.
        return new int[] {Uri.parse(uri).getScheme() != null ? uri.indexOf(':') : -1};
    }

    public static Uri resolveToUri(String baseUri, String referenceUri) {
        return Uri.parse(URI.create(baseUri).resolve(referenceUri).toString());
    }
}
