package app.cues;

/** Stand-in for media3's Loader.LoadErrorAction (compared by identity). */
public final class Cue {
}
