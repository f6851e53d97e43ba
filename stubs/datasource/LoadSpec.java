// Stand-in for media3's DataSpec: where a read starts and how much it may take (-1 to the end).
package datasource;

import android.net.Uri;

public final class LoadSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public LoadSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    /** subrange: the same source from offset on. */
    public LoadSpec fromPosition(long offset) {
        return new LoadSpec(uri, position + offset, length == -1 ? -1 : length - offset);
    }
}
