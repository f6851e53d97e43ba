package app.player;

/** Kind of media source. */
public enum SourceType {
    /**
     * Declaration order sets each ordinal, so reordering changes ordinal values.
     */
    LOCAL,
    NETWORK_VOD,
    HLS_LIVE,
    HTTP_FLV_LIVE;
}
