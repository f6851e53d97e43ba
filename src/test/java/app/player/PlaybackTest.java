/*
 * Runs whole players through PlayerHost the way Dart would: create, attach, load the test clip and
 * send commands over the host channels, then read what reached Dart as event messages. lastState
 * picks a player's newest full state, awaitStatus and awaitPosition run the main looper until the
 * wanted status or position appears. Tests cover the lease two players share, app lifecycle and
 * memory callbacks, audio focus and headphone removal, configuration changes and a network source
 * whose first connection drops. A player must be attached and loaded before play; the session id
 * from the load goes with every later command.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import app.bridge2.AndroidRetryScheduledMessage;
import android.media.AudioManager;
import app.bridge2.AndroidSeekCommand;
import app.bridge2.AndroidSessionCommand;
import app.bridge2.AndroidStateDeltaMessage;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.AndroidStateMessage;
import app.bridge2.CreateReply;
import app.bridge2.LoadInfo;
import app.bridge2.LoadRequestMessage;
import app.bridge2.LoadingStatus;
import app.bridge2.NetworkPolicyKind;
import app.bridge2.NetworkPolicyMessage;
import app.bridge2.PositionMode;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;
import app.bridge2.TrackCommand;
import app.bridge2.TrackMessage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading and playback through the lease pool and the app's lifecycle, on the test clip. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Attached at construction, so every test starts with the plug-in already bound to the engine.
     */
    private final PlayerHost host = new PlayerHost().attach();

    /**
     * Attach must come before load; the session id every later command needs is read from the full
     * state the load produces.
     */
    private String load(CreateReply player) {
        host.op(player, "attach");
        host.op(player, "load", HostApiTest.load(PlayerHost.CLIP));
        return lastState(player).sessionId;
    }

    /** The last full state Dart got from the player. */
    private AndroidStateMessage lastState(CreateReply player) {
        // Stays null if the player has sent no full state yet, and delta messages are skipped.
        AndroidStateMessage last = null;
        for (Object message : host.eventMessages) {
            // Only messages that came in on this player's channels count, as recorded by
            // PlayerHost when each event arrived.
            if (message instanceof AndroidStateMessage && player.channelSuffix.equals(host.suffixOf(message))) {
                last = (AndroidStateMessage) message;
            }
        }
        return last;
    }

    /** Waits for the player's state to reach the status, and says which it ended on. */
    private LoadingStatus awaitStatus(CreateReply player, LoadingStatus status) {
        // On timeout idleUntil returns quietly, so the returned status lets the assertion report
        // what the player actually reached.
        PlayerHost.idleUntil(() -> lastState(player).status == status, 5000);
        return lastState(player).status;
    }

    /** Waits until Dart has seen the position reach at least the given one. */
    private long awaitPosition(long atLeast) {
        // Held in an array so the lambda can update it.
        long[] seen = {0};
        PlayerHost.idleUntil(() -> {
            // Positions from every player's deltas and full states count here, and the largest one
            // seen is kept.
            for (Object message : host.eventMessages) {
                Long position = message instanceof AndroidStateDeltaMessage ? ((AndroidStateDeltaMessage) message).positionMs
                        : message instanceof AndroidStateMessage ? (Long) ((AndroidStateMessage) message).timeline.positionMs : null;
                if (position != null) {
                    seen[0] = Math.max(seen[0], position);
                }
            }
            return seen[0] >= atLeast;
        }, 5000);
        return seen[0];
    }

    @Test
    public void playSeekTrackPauseAndStopShowInTheState() {
        CreateReply player = host.createListening();
        String session = load(player);
        host.op(player, "play", new AndroidSessionCommand(session));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(player, LoadingStatus.PLAYING));
        host.op(player, "seekTo", new AndroidSeekCommand(session, 2000));
        long position = awaitPosition(2000);
        assertTrue("position " + position, position >= 2000);
        // The second audio track of the clip, which the final state shows as selected.
        host.op(player, "selectAudioTrack", new TrackCommand(session, "ffmpeg-audio-2"));
        host.op(player, "pause", new AndroidSessionCommand(session));
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
        assertTrue(((TrackMessage) lastState(player).audioTracks.get(1)).isSelected);
        // The stop command carries no session argument.
        host.op(player, "stop");
        assertEquals(LoadingStatus.PAUSED, lastState(player).status);
    }

    @Test
    public void aLoadWithAStartPositionBeginsThere() {
        CreateReply player = host.createListening();
        host.op(player, "attach");
        LoadRequestMessage load = HostApiTest.load(PlayerHost.CLIP);
        host.op(player, "load", new LoadRequestMessage(load.loadRequestId, load.source,
                new LoadInfo(false, 1500L, load.options.bufferStrategy, load.options.videoConstraints, null)));
        assertEquals(1500L, lastState(player).timeline.positionMs);
    }

    @Test
    public void theSecondPlayersPlayTakesTheLease() {
        CreateReply first = host.createListening();
        CreateReply second = host.createListening();
        String firstSession = load(first);
        String secondSession = load(second);
        host.op(first, "play", new AndroidSessionCommand(firstSession));
        host.op(second, "play", new AndroidSessionCommand(secondSession));
        // Only one player holds the lease at a time; the second player's play takes it and the
        // first drops to IDLE.
        assertEquals(LoadingStatus.IDLE, awaitStatus(first, LoadingStatus.IDLE));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(second, LoadingStatus.PLAYING));
        // The first player's session ended with its lease, so its play is refused and takes nothing back.
        assertEquals("SESSION_STALE", ((List<?>) host.op(first, "play", new AndroidSessionCommand(firstSession))).get(0));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(second, LoadingStatus.PLAYING));
    }

    @Test
    public void theAppGoingToTheBackgroundStopsPlaybackUntilItComesBack() {
        CreateReply player = host.createListening();
        String session = load(player);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        host.plugin.onActivityStarted(activity);
        host.op(player, "play", new AndroidSessionCommand(session));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(player, LoadingStatus.PLAYING));
        // Stopping the only started activity pauses the player, and starting it again resumes
        // play.
        host.plugin.onActivityStopped(activity);
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
        host.plugin.onActivityStarted(activity);
        assertEquals(LoadingStatus.PLAYING, awaitStatus(player, LoadingStatus.PLAYING));
        // Level 20 suspends playback here as it does in the engine test.
        host.plugin.onTrimMemory(20);
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
    }

    @Test
    public void aFocusLossAndUnpluggedHeadphonesPausePlayback() {
        CreateReply first = host.createListening();
        host.op(first, "play", new AndroidSessionCommand(load(first)));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(first, LoadingStatus.PLAYING));
        // The system tells the listener the plug-in asked for the focus with, then headphones go.
        ReceiverRegistry registry = host.plugin.controller.focus.registry;
        // A permanent focus loss pauses the first player.
        registry.focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(LoadingStatus.PAUSED, awaitStatus(first, LoadingStatus.PAUSED));
        CreateReply second = host.createListening();
        host.op(second, "play", new AndroidSessionCommand(load(second)));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(second, LoadingStatus.PLAYING));
        ((Context) registry.context).sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(LoadingStatus.PAUSED, awaitStatus(second, LoadingStatus.PAUSED));
    }

    @Test
    public void aLoadAfterAMemoryTrimOnAnotherPlayerIsNotCancelled() {
        CreateReply first = host.createListening();
        CreateReply second = host.createListening();
        host.op(first, "play", new AndroidSessionCommand(load(first)));
        // Level 80 is sent while the first player plays, before the second player loads.
        host.plugin.onTrimMemory(80);
        host.op(second, "attach");
        // A successful load replies with a list holding only null.
        assertEquals(java.util.Collections.singletonList(null), host.op(second, "load", HostApiTest.load(PlayerHost.CLIP)));
    }

    @Test
    public void aConfigurationChangeGivesTheEngineAFreshOutput() {
        CreateReply player = host.createListening();
        load(player);
        // The player is taken from the controller's pending players by its channel suffix to reach
        // its output.
        SurfaceProvider output = ((VideoPlayer) host.plugin.controller.pendingPlayers.get(player.channelSuffix)).session.output;
        long before = output.identity().generation;
        host.plugin.onConfigurationChanged(new Configuration());
        PlayerHost.idleUntil(() -> output.identity().generation > before, 5000);
        // One configuration change bumps the output generation by exactly one.
        assertEquals(before + 1, output.identity().generation);
    }

    @Test
    public void aSourceWhoseFirstReadsFailIsRetriedThenPlays() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            int dropped;

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                byte[] clip;
                try {
                    // Request paths map to files under the test media folder; anything missing is
                    // a 404.
                    clip = Files.readAllBytes(Paths.get("src/test/resources/media" + request.getPath()));
                } catch (java.io.IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
                // The FFmpeg engine's own client (okhttp) loses its first connection; media3's probe goes through FFmpeg.
                if (request.getHeader("User-Agent").startsWith("okhttp/") && dropped++ == 0) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                String range = request.getHeader("Range");
                // Every non-digit is removed, so "bytes=500-" gives 500; without a Range header
                // the whole file is sent with 200.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                return new MockResponse().setResponseCode(range == null ? 200 : 206)
                        .setHeader("Content-Range", "bytes " + from + "-" + (clip.length - 1) + "/" + clip.length)
                        .setBody(new Buffer().write(clip, from, clip.length - from));
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        CreateReply player = host.createListening();
        host.op(player, "attach");
        host.op(player, "load", new LoadRequestMessage("load-1", new AndroidSourceMessage(SourceKind.NETWORK, server.url("/clip.mp4").toString(),
                PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null, new NetworkPolicyMessage(NetworkPolicyKind.MANAGED, null, null, 3L, 50L, null, null)),
                HostApiTest.load(PlayerHost.CLIP).options));
        PlayerHost.idleUntil(() -> host.events.contains("onRetryScheduled"), 5000);
        // events and eventMessages are appended together, so the same index finds the message of
        // the first retry event.
        AndroidRetryScheduledMessage retry = (AndroidRetryScheduledMessage) host.eventMessages.get(host.events.indexOf("onRetryScheduled"));
        // Index 0 marks the first retry.
        assertEquals(0L, retry.retryIndex);
        assertEquals(50L, retry.delayMs);
        host.op(player, "play", new AndroidSessionCommand(lastState(player).sessionId));
        assertEquals(LoadingStatus.PLAYING, awaitStatus(player, LoadingStatus.PLAYING));
        // The position must reach 100 ms, so the source actually plays after the retry.
        assertTrue(awaitPosition(100) >= 100);
        // A managed HLS source loads as well.
        assertEquals(java.util.Collections.singletonList(null), host.op(player, "load", new LoadRequestMessage("load-2", new AndroidSourceMessage(SourceKind.NETWORK,
                server.url("/hls/index.m3u8").toString(), PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null,
                new NetworkPolicyMessage(NetworkPolicyKind.MANAGED, null, null, 3L, 50L, null, null)), HostApiTest.load(PlayerHost.CLIP).options)));
        server.shutdown();
    }
}
