// Stand-in for media3's Timeline.Window: item c, window start f and epoch offset g (ms).
package E;

public final class Y_2 {
    public F_2 c;
    public long f = -9223372036854775807L;
    public long g = -9223372036854775807L;
}
