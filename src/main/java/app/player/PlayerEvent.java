package app.player;

/** An event a playback backend reports to its listener. */
public interface PlayerEvent {
}
