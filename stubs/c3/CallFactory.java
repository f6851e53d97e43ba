package c3;

/** Stands for okhttp's Call.Factory. */
public interface CallFactory {
    Call newCall(okhttp3.Request request);
}
