package app.upstream;

import okhttp3.Headers;

/** okhttp's Headers.Builder under the name the code uses; add rejects a malformed name or value. */
public final class HeaderSet {
    private final Headers.Builder builder = new Headers.Builder();

    /** The int is the merged class's role; 1, the only one used, is the header builder. */
    public HeaderSet(int role) {
    }

    public HeaderSet add(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public Headers build() {
        return builder.build();
    }
}
