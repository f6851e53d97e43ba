package source;

/** Stand-in for media3's MediaSource.MediaPeriodId. */
public class MediaPeriodId {
}
