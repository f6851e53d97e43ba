/*
 * Sessions hand each event to emit as a plain Object.
 */
package app.events;

/** Where a session's events go. */
public interface EventSink {
    void emit(Object event);
}
