/*
 * Runs once per transfer sample and writes one bitrate into the session's metrics.
 */
package app.player;


import app.bridge2.Metrics;

/** Records a transfer on the session: the bitrate since the source was opened becomes its bandwidth estimate. */
public final class BandwidthSampleTask implements Runnable {
    public final PlaybackSession session;
    public final int packetCount;
    public final long bytes;
    public final long sampledAt;
    public final int kind;

    public BandwidthSampleTask(PlaybackSession session, int packetCount, long bytes, long sampledAt, int kind) {
        this.session = session;
        this.packetCount = packetCount;
        this.bytes = bytes;
        this.sampledAt = sampledAt;
        this.kind = kind;
    }

    @Override
    public void run() {
        SessionStats stats = session.sessionStats;
        Long openedAt = stats.openedAtMs;
        // No estimate is written until the source has an opening time.
        if (openedAt != null) {
            // Bits per second from bytes and milliseconds: 1,000,000 bytes 2000 ms after opening
            // gives 4,000,000, and the max keeps a zero or negative span at 1 ms.
            long bitrate = bytes * 8000L / Math.max(1L, sampledAt - openedAt);
            stats.metrics = Metrics.copy(stats.metrics, null, null, null, null, null, null, bitrate, null, null, null, 1983);
        }
    }
}
