package io.flutter.embedding.android;

/** Stand-in for Flutter's MotionEventTracker: the tracked events by id and the queue of their ids. */
public final class MotionEventTracker {
    public Object eventById;
    public Object unusedEvents;
}
