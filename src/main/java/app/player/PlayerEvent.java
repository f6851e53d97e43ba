package app.player;

/** An event a backend reports about its session. */
public interface PlayerEvent {
}
