package c3;

/** okhttp's Call.Factory under its short name: a is newCall. */
public interface d_2 {
    e_2 a(okhttp3.Request request);
}
