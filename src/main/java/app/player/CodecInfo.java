/*
 * Holds only a decoder's name, as CodecRegistry records it.
 */
package app.player;

/** One decoder the device lists. */
public final class CodecInfo {
    public final String name;

    public CodecInfo(String name) {
        this.name = name;
    }
}
