package app.http;

/** Stands for okhttp's Call.Factory. */
public interface CallFactory {
    Call newCall(okhttp3.Request request);
}
