package app.time;

/** Stand-in for okhttp's shared task runner, the clock a connection pool runs on. */
public final class Clock {
    public static final Clock SYSTEM = new Clock();

    private Clock() {
    }
}
