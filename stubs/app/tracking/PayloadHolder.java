package app.tracking;

/** Stand-in for a Flutter value with a payload and a queue (MethodCall's arguments, MotionEventTracker's events). */
public final class PayloadHolder {
    public Object payload;
    public Object queue;
}
