package media;

/** Stand-in for media3's Format. */
public class Format {
}
