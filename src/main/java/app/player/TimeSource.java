package app.player;

/**
 * Declares no members; SystemTimeSource.INSTANCE is the instance HttpCallClient uses.
 */
public interface TimeSource {
}
