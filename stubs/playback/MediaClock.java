package playback;

/** Stand-in for media3's MediaClock. */
public interface MediaClock {
}
