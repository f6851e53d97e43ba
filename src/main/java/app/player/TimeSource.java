package app.player;

/**
 * The wall clock HttpCallClient times its retries by; BackgroundScheduler.INSTANCE is the one in use.
 */
public interface TimeSource {
    long wallTimeMs();
}
