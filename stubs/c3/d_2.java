package c3;

/** okhttp's Call.Factory under its short name. */
public interface d_2 {
    e_2 newCall(okhttp3.Request request);
}
