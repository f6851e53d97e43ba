// Stand-in for media3's AudioAttributes: content type, flags, usage.
package androidx.media3.common;

public final class AudioAttributes {
    public final int contentType;
    public final int flags;
    public final int usage;

    public AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
