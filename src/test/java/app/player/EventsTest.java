/*
 * Drives an attached player through PlayerHost and checks the events sent to Dart. host.events
 * records each method name, and host.eventMessages holds the decoded message at the same index.
 * host.eventReply sets what Dart answers to each event.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge2.AndroidStateMessage;
import app.bridge2.CreateReply;
import app.bridge2.LoadingStatus;
import app.bridge2.PlaybackFailureMessage;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's state and failures reach Dart on the AndroidPlayerFlutterApi channels. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final PlayerHost host = new PlayerHost().attach();
    private final CreateReply player = host.createListening();

    @Test
    public void stateChangesArriveInOrderWithRisingRevisions() {
        host.op(player, "attach");
        host.op(player, "load", HostApiTest.load(PlayerHost.CLIP));
        // Attach sends the initial IDLE state and load sends LOADING. Only the first two events
        // are checked, because later ones depend on how far loading gets.
        assertEquals(Arrays.asList("onState", "onState"), host.events.subList(0, 2));
        AndroidStateMessage initial = (AndroidStateMessage) host.eventMessages.get(0);
        AndroidStateMessage loading = (AndroidStateMessage) host.eventMessages.get(1);
        assertEquals(LoadingStatus.IDLE, initial.status);
        assertEquals(LoadingStatus.LOADING, loading.status);
        assertEquals("load-1", loading.loadRequestId);
        // Both counters must rise from one state to the next, not just one of them.
        assertTrue(loading.revision > initial.revision && loading.sequence > initial.sequence);
    }

    @Test
    public void aFailureArrivesAsOnPlaybackFailed() {
        host.op(player, "attach");
        // A path with no file behind it makes the load fail.
        host.op(player, "load", HostApiTest.load("/no/such/file.mp4"));
        // The index finds the matching message. If the event is missing, the assertion message
        // prints every event seen.
        int at = host.events.indexOf("onPlaybackFailed");
        assertTrue(host.events.toString(), at >= 0);
        PlaybackFailureMessage failure = (PlaybackFailureMessage) host.eventMessages.get(at);
        // Index 1 is the LOADING state of this load, so the failure must carry the same session.
        assertEquals(((AndroidStateMessage) host.eventMessages.get(1)).sessionId, failure.sessionId);
        assertTrue(failure.failure.code, !failure.failure.code.isEmpty() && failure.failure.message != null);
    }

    @Test
    public void anErrorReplyEndsTheEvents() {
        // Shaped as a Pigeon error reply of code, message and details. After Dart answers the
        // first event with an error, no further events are sent, so only the first onState is
        // recorded.
        host.eventReply = Arrays.asList("broken", "Dart failed", null);
        host.op(player, "attach");
        host.op(player, "load", HostApiTest.load(PlayerHost.CLIP));
        assertEquals(Arrays.asList("onState"), host.events);
    }
}
