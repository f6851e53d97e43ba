package media;

/** Stand-in for media3's Timeline. */
public class Timeline {
}
