package app.http;

/** Stands for okhttp's Call; the code uses it only as a type. */
public interface Call {
}
