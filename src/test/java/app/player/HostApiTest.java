/*
 * Sends commands over a player's per-player channels through PlayerHost, and checks both the reply
 * and the state they leave in the core PlayerSession. A reply of [null] means success, and an
 * error reply is a list whose first item is the code string. Commands before attach fail with
 * PROTOCOL_MISMATCH, and after dispose the channel answers with null. The static load builds the
 * same request AssessTest and EventsTest use.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.bridge2.AndroidSessionCommand;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.AndroidSpeedCommand;
import app.bridge2.BufferStrategyMessage;
import app.bridge2.CreateReply;
import app.bridge2.KeyValueMessage;
import app.bridge2.LatencyPolicy;
import app.bridge2.LoadInfo;
import app.bridge2.LoadRequestMessage;
import app.bridge2.PositionMode;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;
import app.bridge2.VideoConstraintsMessage;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-player command channels reach the player. */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {
    private final PlayerHost host = new PlayerHost().attach();
    private final CreateReply player = host.createListening();

    /**
     * A file source, on demand, with automatic format and latency and no video constraints.
     * EventsTest checks the "load-1" id.
     */
    static LoadRequestMessage load(String locator) {
        return new LoadRequestMessage("load-1",
                new AndroidSourceMessage(SourceKind.FILE, locator, PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null, null),
                new LoadInfo(false, null, new BufferStrategyMessage(LatencyPolicy.AUTOMATIC, null, null, null),
                        new VideoConstraintsMessage(null, null, null), null));
    }

    /**
     * Reaches the VideoPlayer through the controller's pendingPlayers, keyed by the channelSuffix
     * from the create reply.
     */
    private PlayerSession core() {
        return ((VideoPlayer) host.plugin.controller.pendingPlayers.get(player.channelSuffix)).session;
    }

    /**
     * The first item of a reply list is the error code, or null on success.
     */
    private static Object code(Object reply) {
        return ((List<?>) reply).get(0);
    }

    @Test
    public void attachStartsTheEventsOnce() {
        // Both attach calls succeed, yet only one onState is sent.
        assertEquals(Collections.singletonList(null), host.op(player, "attach"));
        assertEquals(Collections.singletonList(null), host.op(player, "attach"));
        assertEquals(Collections.singletonList("onState"), host.events);
    }

    @Test
    public void commandsBeforeAttachAreProtocolMismatches() {
        assertEquals("PROTOCOL_MISMATCH", code(host.op(player, "setVolume", 0.5)));
        assertEquals("PROTOCOL_MISMATCH", code(host.op(player, "load", load("/missing.mp4"))));
    }

    @Test
    public void setVolumeKeepsTheRange() {
        host.op(player, "attach");
        assertEquals(Collections.singletonList(null), host.op(player, "setVolume", 0.5));
        assertEquals(0.5, core().volume, 0);
        // Both 1.5 and NaN are rejected, and the volume stays at 0.5, so a rejected command leaves
        // the state untouched.
        assertEquals("INVALID_ARGUMENT", code(host.op(player, "setVolume", 1.5)));
        assertEquals("INVALID_ARGUMENT", code(host.op(player, "setVolume", Double.NaN)));
        assertEquals(0.5, core().volume, 0);
    }

    @Test
    public void loadReachesTheCoreAndSpeedKeepsItsRange() {
        host.op(player, "attach");
        LoadRequestMessage request = load(PlayerHost.CLIP);
        assertEquals(Collections.singletonList(null), host.op(player, "load", request));
        assertEquals(request.source, core().currentSession.source);
        String session = core().currentSession.identity.sessionId;
        // Speed commands carry the session id of the current load.
        assertEquals(Collections.singletonList(null), host.op(player, "setPlaybackSpeed", new AndroidSpeedCommand(session, 2.0)));
        assertEquals(2.0, (double) core().getActiveSlot().getSpeed(), 0);
        // 8.0 is refused as POLICY_UNSUPPORTED rather than INVALID_ARGUMENT.
        assertEquals("POLICY_UNSUPPORTED", code(host.op(player, "setPlaybackSpeed", new AndroidSpeedCommand(session, 8.0))));
        // A session id other than the current one is answered with SESSION_STALE.
        assertEquals("SESSION_STALE", code(host.op(player, "pause", new AndroidSessionCommand("other"))));
    }

    @Test
    public void disposeReleasesThePlayerAndItsChannels() {
        host.op(player, "attach");
        assertEquals(Collections.singletonList(null), host.op(player, "dispose"));
        // After dispose no handler is left, so the reply is null, as with an unregistered channel.
        assertNull(host.op(player, "setVolume", 0.5));
        // Disposing also releases the player's texture.
        assertEquals(0, host.textures.live.size());
    }
}
