/*
 * Covers the plug-in's entry points: attaching to the engine, the createPlayer factory channel,
 * detaching, and the activity and memory callbacks. Each test attaches through PlayerHost, creates
 * players over the factory channel and then checks the messenger's handlers, the texture registry
 * or the controller's fields directly. A created player gets one host channel per operation in
 * OPS, all named with its channel suffix. Detach removes those channels and releases textures,
 * while lifecycle callbacks leave live players and their channels in place.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import app.bridge2.ChannelSetup;
import app.bridge2.CreateReply;
import app.bridge2.LoadingStatus;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: attach, the factory channel, createPlayer, detach and the lifecycle callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    /**
     * Every host operation a created player must have a channel for.
     */
    private static final String[] OPS = {"pause", "play", "stop", "seekToLiveEdge", "setPlaybackSpeed", "selectAudioTrack",
        "setVideoConstraints", "attach", "seekTo", "load", "assess", "dispose", "setVolume"};
    private final PlayerHost host = new PlayerHost();

    @Test
    public void createPlayerRepliesAndRegistersThePlayersChannels() {
        host.attach();
        assertTrue(host.messenger.hasHandler(ChannelSetup.CREATE_PLAYER));
        CreateReply first = (CreateReply) ((List<?>) host.create(2)).get(0);
        CreateReply second = (CreateReply) ((List<?>) host.create(2)).get(0);
        assertEquals(2, first.schemaMajor);
        assertEquals(2, first.spiMajor);
        // The first suffix is "p1-" and a 36-character string of hex digits and hyphens; the
        // second player's suffix starts with "p2-".
        assertTrue(first.channelSuffix.matches("p1-[0-9a-f-]{36}"));
        assertTrue(second.channelSuffix.startsWith("p2-"));
        assertNotEquals(first.textureId, second.textureId);
        assertEquals("yl_player_android", first.implementationName);
        assertEquals("0.2.0", first.implementationVersion);
        assertEquals(LoadingStatus.IDLE, first.initialState.status);
        for (String op : OPS) {
            assertTrue(op, host.messenger.hasHandler(PlayerHost.HOST_API + op + "." + first.channelSuffix));
        }
    }

    @Test
    public void createPlayerRejectsOtherSchemasAndADisposedPlugin() {
        host.attach();
        // Only schema 2 is accepted here; schema 3 is refused with an error code as the first
        // element of the reply.
        assertEquals("UNSUPPORTED_SCHEMA", ((List<?>) host.create(3)).get(0));
        host.plugin.controller.dispose();
        // Once the controller is disposed, creating a player fails with PLAYER_DISPOSED.
        assertEquals("PLAYER_DISPOSED", ((List<?>) host.create(2)).get(0));
    }

    @Test
    public void detachUnregistersChannelsAndReleasesTextures() {
        host.attach();
        CreateReply player = (CreateReply) ((List<?>) host.create(2)).get(0);
        host.plugin.onDetachedFromEngine(host.binding);
        // Idling the looper lets the teardown that detach started finish before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(host.messenger.hasHandler(ChannelSetup.CREATE_PLAYER));
        assertFalse(host.messenger.hasHandler(PlayerHost.HOST_API + "play." + player.channelSuffix));
        assertTrue(host.textures.live.isEmpty());
    }

    @Test
    public void lifecycleCallbacksReachEveryLivePlayer() {
        host.attach();
        CreateReply player = (CreateReply) ((List<?>) host.create(2)).get(0);
        // The player core is reached through the controller's pending players, so the test can
        // check later that it was not disposed.
        PlayerSession core = ((VideoPlayer) host.plugin.controller.pendingPlayers.get(player.channelSuffix)).session;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        host.plugin.onActivityStarted(activity);
        host.plugin.onActivityStopped(activity);
        assertTrue(host.plugin.controller.started);
        host.plugin.onActivityStarted(activity);
        assertFalse(host.plugin.controller.started);
        host.plugin.onConfigurationChanged(new Configuration());
        host.plugin.onTrimMemory(20);
        host.plugin.onLowMemory();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The configuration change, trim and low-memory callbacks leave the core undisposed and
        // its play channel registered.
        assertFalse(core.disposed);
        assertTrue(host.messenger.hasHandler(PlayerHost.HOST_API + "play." + player.channelSuffix));
    }
}
