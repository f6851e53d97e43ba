// Stand-in for media3's AudioAttributes: content type, flags, usage.
package media;

public final class AudioSettings {
    public final int contentType;
    public final int flags;
    public final int usage;

    public AudioSettings(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
