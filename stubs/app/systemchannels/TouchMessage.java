package app.systemchannels;

/** Stand-in for Flutter's PlatformViewsChannel.PlatformViewTouch: one touch as the channel sends it. */
public final class TouchMessage {
    public int viewId;
    public Number downTime;
    public Number eventTime;
    public int action;
    public int pointerCount;
    /** Per pointer, a list of Integer id and tool type. */
    public Object rawPointerPropertiesList;
    /** Per pointer, a list of nine Doubles. */
    public Object rawPointerCoords;
    public int metaState;
    public int buttonState;
    public float xPrecision;
    public float yPrecision;
    public int deviceId;
    public int edgeFlags;
    public int source;
    public int flags;
    public long motionEventId;
}
