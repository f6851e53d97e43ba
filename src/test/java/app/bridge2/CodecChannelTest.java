/*
 * Checks that messages built from the bridge2 types survive PlayerMessageCodec on a
 * BasicMessageChannel over LocalMessenger, and that a send to a name with no handler still gets a
 * reply. roundTrip registers an echoing handler on one channel object and sends from a second
 * object with the same name and its own codec. The message is therefore encoded to bytes and
 * decoded twice: once on the way to the handler and once on the reply. Equality after the trip
 * therefore rests on the message classes comparing by value.
 */
package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import host.LocalMessenger;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.PlayerMessageCodec;

/** Pigeon messages cross a BasicMessageChannel on the stand-in messenger with the player codec. */
@RunWith(RobolectricTestRunner.class)
public class CodecChannelTest {
    /**
     * One messenger per test instance. JUnit makes a new instance for each test, so handlers set
     * in one test never answer in another.
     */
    private final LocalMessenger messenger = new LocalMessenger();

    /** Sends the message to a handler that echoes it, and returns what the handler and the reply saw. */
    private List<Object> roundTrip(Object message) {
        // Holds the object the handler received, then the reply. It is read as soon as send
        // returns, so the messenger must deliver both before send returns.
        List<Object> seen = new ArrayList<>();
        // The handler replies with the object it decoded, so the reply is encoded again rather
        // than handed back unchanged.
        new BasicMessageChannel<>(messenger, "test.echo", new PlayerMessageCodec(1)).setMessageHandler((received, reply) -> {
            seen.add(received);
            reply.reply(received);
        });
        new BasicMessageChannel<>(messenger, "test.echo", new PlayerMessageCodec(1)).send(message, seen::add);
        return seen;
    }

    private static AndroidSourceMessage source() {
        // Mixes a nested header map, an empty map, null fields and 1L << 40 = 1,099,511,627,776.
        // That value lies beyond int range, so the codec must carry it as a long to compare equal.
        return new AndroidSourceMessage(SourceKind.NETWORK, "https://example.test/a.m3u8", PositionMode.LIVE, SourceFormat.HLS,
                new HttpHeadersMessage(Map.of("Authorization", "x"), Collections.emptyMap()),
                new NetworkPolicyMessage(NetworkPolicyKind.MANAGED, 1000L, null, 3L, null, null, 1L << 40));
    }

    @Test
    public void messagesArriveEqual() {
        // Covers nested messages, enums, doubles such as 960.5, a one-item list, an empty list and
        // null metric fields.
        Object[] messages = {
            new CreateRequest(2, new AndroidPlayerOptionsMessage(DecoderPolicy.HARDWARE_REQUIRED, PlaybackOwner.PLUGIN_MANAGED_MEDIA_PLAYBACK, 250)),
            new LoadRequestMessage("load-1", source(), new LoadInfo(true, 5000L,
                    new BufferStrategyMessage(LatencyPolicy.BOUNDED, 100L, null, 1024L),
                    new VideoConstraintsMessage(1280L, 720L, null), DecoderPolicy.HARDWARE_PREFERRED)),
            new AndroidStateMessage("load-1", "s1", 3, 7, LoadingStatus.PLAYING,
                    new TimelineMessage(1500, 60000L, 3000, true, false, null, null, new TimeRangeMessage(0, 60000)),
                    new DisplaySizeMessage(new AndroidSizeMessage(1920, 1080), new AndroidSizeMessage(960.5, 540.25), 2.0, 99),
                    Arrays.asList(new TrackMessage("a1", TrackType.AUDIO, "English", "en", "mp4a", 128000L, null, null, true)),
                    Collections.emptyList(), Engine.MANAGED_FALLBACK, DecoderMode.SOFTWARE, "c2.android.avc.decoder",
                    new Metrics(1L, 2L, null, 4L, null, 6L, 7L, null, 9L, 10L, 0L),
                    new FailureMessage(FailureCategory.NETWORK, "message", "detail", true, FailureScope.SESSION, "NETWORK")),
        };
        for (Object message : messages) {
            // The expected list holds the message twice: first as the handler received it, then as
            // the reply delivered it.
            assertEquals(Arrays.asList(message, message), roundTrip(message));
        }
    }

    @Test
    public void channelWithoutHandlerRepliesNull() {
        List<Object> replies = new ArrayList<>();
        // Nothing is registered under this name. The callback must still run exactly once, with
        // null.
        new BasicMessageChannel<>(messenger, "nobody", new PlayerMessageCodec(1)).send(Arrays.asList(1L), replies::add);
        assertEquals(1, replies.size());
        assertNull(replies.get(0));
    }
}
