package timing;

/** Stand-in for media3's Clock. */
public interface Clock {
}
