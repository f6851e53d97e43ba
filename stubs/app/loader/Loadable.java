package app.loader;

/** Stand-in for media3's Loader.Loadable (type only). */
public interface Loadable {
}
