package app.images;

/** Stand-in for Flutter's image-decode request (type only). */
public final class DecodeRequest {
}
