package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import app.bridge2.AndroidSeekCommand;
import app.bridge2.AndroidSessionCommand;
import app.bridge2.AndroidStateDeltaMessage;
import app.bridge2.AndroidStateMessage;
import app.bridge2.CreateReply;
import app.bridge2.LoadingStatus;
import app.bridge2.TrackCommand;
import app.bridge2.TrackMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Loading and playback through the lease pool and the app's lifecycle, on the test clip. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final PlayerHost host = new PlayerHost().attach();

    private String load(CreateReply player) {
        host.op(player, "attach");
        host.op(player, "load", HostApiTest.load(PlayerHost.CLIP));
        return lastState(player).sessionId;
    }

    /** The last full state Dart got from the player. */
    private AndroidStateMessage lastState(CreateReply player) {
        AndroidStateMessage last = null;
        for (Object message : host.eventMessages) {
            if (message instanceof AndroidStateMessage && player.channelSuffix.equals(host.suffixOf(message))) {
                last = (AndroidStateMessage) message;
            }
        }
        return last;
    }

    /** Waits for the player's state to reach the status, and says which it ended on. */
    private LoadingStatus awaitStatus(CreateReply player, LoadingStatus status) {
        PlayerHost.idleUntil(() -> lastState(player).status == status, 5000);
        return lastState(player).status;
    }

    /** Waits until Dart has seen the position reach at least the given one. */
    private long awaitPosition(long atLeast) {
        long[] seen = {0};
        PlayerHost.idleUntil(() -> {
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
        host.op(player, "selectAudioTrack", new TrackCommand(session, "ffmpeg-audio-2"));
        host.op(player, "pause", new AndroidSessionCommand(session));
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
        assertTrue(((TrackMessage) lastState(player).audioTracks.get(1)).isSelected);
        host.op(player, "stop");
        assertEquals(LoadingStatus.IDLE, lastState(player).status);
    }

    @Test
    public void theSecondPlayersPlayTakesTheLease() {
        CreateReply first = host.createListening();
        CreateReply second = host.createListening();
        String firstSession = load(first);
        String secondSession = load(second);
        host.op(first, "play", new AndroidSessionCommand(firstSession));
        host.op(second, "play", new AndroidSessionCommand(secondSession));
        assertEquals(LoadingStatus.IDLE, awaitStatus(first, LoadingStatus.IDLE));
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
        host.plugin.onActivityStopped(activity);
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
        host.plugin.onActivityStarted(activity);
        assertEquals(LoadingStatus.PLAYING, awaitStatus(player, LoadingStatus.PLAYING));
        host.plugin.onTrimMemory(20);
        assertEquals(LoadingStatus.PAUSED, awaitStatus(player, LoadingStatus.PAUSED));
    }

    @Test
    public void aLoadAfterAMemoryTrimOnAnotherPlayerIsNotCancelled() {
        CreateReply first = host.createListening();
        CreateReply second = host.createListening();
        host.op(first, "play", new AndroidSessionCommand(load(first)));
        host.plugin.onTrimMemory(80);
        host.op(second, "attach");
        assertEquals(java.util.Collections.singletonList(null), host.op(second, "load", HostApiTest.load(PlayerHost.CLIP)));
    }

    @Test
    public void aConfigurationChangeGivesTheEngineAFreshOutput() {
        CreateReply player = host.createListening();
        load(player);
        SurfaceProvider output = ((VideoPlayer) host.plugin.controller.pendingPlayers.get(player.channelSuffix)).session.hostContext;
        long before = output.identity().generation;
        host.plugin.onConfigurationChanged(new Configuration());
        PlayerHost.idleUntil(() -> output.identity().generation > before, 5000);
        assertEquals(before + 1, output.identity().generation);
    }
}
