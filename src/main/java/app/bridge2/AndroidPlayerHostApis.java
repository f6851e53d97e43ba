package app.bridge2;

import app.player.VideoPlayer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormat;
import unnamed.CodecSupplier;

/**
 * Wires each player operation to its own message channel on the given messenger. Every channel
 * name starts with "dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi." followed by the
 * operation name and the optional suffix.
 */
public final class AndroidPlayerHostApis {
    public static final Lazy codecProvider;
    public static final AndroidPlayerHostApis instance = new AndroidPlayerHostApis();

    static {
        // The codec provider is built once, when the class is initialised, and every channel
        // created in setUp gets its codec through it.
        CodecSupplier codecSupplier = new CodecSupplier(5);
        codecProvider = LazyKt.lazy(codecSupplier);
    }

    /**
     * The provider's result is cast to MessageCodec. If the provider ever yielded another type, setUp
     * would fail with ClassCastException on its first channel.
     */
    public static MessageCodec<Object> messageCodec() {
        return (MessageCodec<Object>) codecProvider.getValue();
    }

    /**
     * A null api still creates all thirteen channels, but gives each one a null handler instead of
     * an AndroidApiDispatcher.
     */
    public static void setUp(BinaryMessenger binaryMessenger, final VideoPlayer api, String messageChannelSuffix) {
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        Intrinsics.checkNotNullParameter(messageChannelSuffix, "messageChannelSuffix");
        // An empty suffix leaves the names as they are. A non-empty one is joined with a dot:
        // suffix "2" gives "...AndroidPlayerHostApi.pause.2".
        if (messageChannelSuffix.length() > 0) {
            messageChannelSuffix = ".".concat(messageChannelSuffix);
        }
        // These names must match what the sending side uses exactly. A message sent under any
        // other name reaches none of these handlers.
        String pauseName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.pause", messageChannelSuffix);
        MessageCodec<Object> pauseCodec = messageCodec();
        o2.a_2 pauseChannel = new o2.a_2(binaryMessenger, pauseName, pauseCodec);
        if (api != null) {
            // Each channel gets its own AndroidApiDispatcher type. The values 0 to 12 are each used
            // once and do not follow channel order, so keep every value paired with its channel
            // name when editing.
            pauseChannel.j(new AndroidApiDispatcher(api, 11));
        } else {
            pauseChannel.j(null);
        }
        String playName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.play", messageChannelSuffix);
        MessageCodec<Object> playCodec = messageCodec();
        o2.a_2 playChannel = new o2.a_2(binaryMessenger, playName, playCodec);
        if (api != null) {
            playChannel.j(new AndroidApiDispatcher(api, 10));
        } else {
            playChannel.j(null);
        }
        String stopName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.stop", messageChannelSuffix);
        MessageCodec<Object> stopCodec = messageCodec();
        o2.a_2 stopChannel = new o2.a_2(binaryMessenger, stopName, stopCodec);
        if (api != null) {
            stopChannel.j(new AndroidApiDispatcher(api, 6));
        } else {
            stopChannel.j(null);
        }
        String seekToLiveEdgeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.seekToLiveEdge", messageChannelSuffix);
        MessageCodec<Object> seekToLiveEdgeCodec = messageCodec();
        o2.a_2 seekToLiveEdgeChannel = new o2.a_2(binaryMessenger, seekToLiveEdgeName, seekToLiveEdgeCodec);
        if (api != null) {
            seekToLiveEdgeChannel.j(new AndroidApiDispatcher(api, 0));
        } else {
            seekToLiveEdgeChannel.j(null);
        }
        String setPlaybackSpeedName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setPlaybackSpeed", messageChannelSuffix);
        MessageCodec<Object> setPlaybackSpeedCodec = messageCodec();
        o2.a_2 setPlaybackSpeedChannel = new o2.a_2(binaryMessenger, setPlaybackSpeedName, setPlaybackSpeedCodec);
        if (api != null) {
            setPlaybackSpeedChannel.j(new AndroidApiDispatcher(api, 1));
        } else {
            setPlaybackSpeedChannel.j(null);
        }
        String selectAudioTrackName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.selectAudioTrack", messageChannelSuffix);
        MessageCodec<Object> selectAudioTrackCodec = messageCodec();
        o2.a_2 selectAudioTrackChannel = new o2.a_2(binaryMessenger, selectAudioTrackName, selectAudioTrackCodec);
        if (api != null) {
            selectAudioTrackChannel.j(new AndroidApiDispatcher(api, 2));
        } else {
            selectAudioTrackChannel.j(null);
        }
        String setVideoConstraintsName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setVideoConstraints", messageChannelSuffix);
        MessageCodec<Object> setVideoConstraintsCodec = messageCodec();
        o2.a_2 setVideoConstraintsChannel = new o2.a_2(binaryMessenger, setVideoConstraintsName, setVideoConstraintsCodec);
        if (api != null) {
            setVideoConstraintsChannel.j(new AndroidApiDispatcher(api, 3));
        } else {
            setVideoConstraintsChannel.j(null);
        }
        String attachName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.attach", messageChannelSuffix);
        MessageCodec<Object> attachCodec = messageCodec();
        o2.a_2 attachChannel = new o2.a_2(binaryMessenger, attachName, attachCodec);
        if (api != null) {
            attachChannel.j(new AndroidApiDispatcher(api, 4));
        } else {
            attachChannel.j(null);
        }
        String seekToName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.seekTo", messageChannelSuffix);
        MessageCodec<Object> seekToCodec = messageCodec();
        o2.a_2 seekToChannel = new o2.a_2(binaryMessenger, seekToName, seekToCodec);
        if (api != null) {
            seekToChannel.j(new AndroidApiDispatcher(api, 12));
        } else {
            seekToChannel.j(null);
        }
        String loadName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.load", messageChannelSuffix);
        MessageCodec<Object> loadCodec = messageCodec();
        o2.a_2 loadChannel = new o2.a_2(binaryMessenger, loadName, loadCodec);
        if (api != null) {
            loadChannel.j(new AndroidApiDispatcher(api, 9));
        } else {
            loadChannel.j(null);
        }
        String assessName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.assess", messageChannelSuffix);
        MessageCodec<Object> assessCodec = messageCodec();
        o2.a_2 assessChannel = new o2.a_2(binaryMessenger, assessName, assessCodec);
        if (api != null) {
            assessChannel.j(new AndroidApiDispatcher(api, 8));
        } else {
            assessChannel.j(null);
        }
        String disposeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.dispose", messageChannelSuffix);
        MessageCodec<Object> disposeCodec = messageCodec();
        o2.a_2 disposeChannel = new o2.a_2(binaryMessenger, disposeName, disposeCodec);
        if (api != null) {
            disposeChannel.j(new AndroidApiDispatcher(api, 7));
        } else {
            disposeChannel.j(null);
        }
        String setVolumeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setVolume", messageChannelSuffix);
        MessageCodec<Object> setVolumeCodec = messageCodec();
        o2.a_2 setVolumeChannel = new o2.a_2(binaryMessenger, setVolumeName, setVolumeCodec);
        if (api != null) {
            setVolumeChannel.j(new AndroidApiDispatcher(api, 5));
        } else {
            setVolumeChannel.j(null);
        }
    }
}
