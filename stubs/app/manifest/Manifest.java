package app.manifest;

import java.util.Map;

/** Stand-in for media3's parsed XML manifest: where it came from, its root element and attributes. */
public final class Manifest {
    public final String uri;
    public final String root;
    public final Map<String, String> attributes;

    public Manifest(String uri, String root, Map<String, String> attributes) {
        this.uri = uri;
        this.root = root;
        this.attributes = attributes;
    }
}
