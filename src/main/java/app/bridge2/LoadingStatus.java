/*
 * Loading and playback states, each pinned to an int code from 0 to 7.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum LoadingStatus {
    IDLE(0),
    LOADING(1),
    BUFFERING(2),
    READY(3),
    PLAYING(4),
    PAUSED(5),
    COMPLETED(6),
    FAILED(7);

    public final int wireValue;

    LoadingStatus(int wireValue) {
        this.wireValue = wireValue;
    }
}
