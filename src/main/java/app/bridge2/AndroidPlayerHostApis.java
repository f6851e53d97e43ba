/*
 * Wires a VideoPlayer to thirteen Flutter message channels, one per host call such as play, seekTo
 * or load. setUp builds every channel name from a fixed prefix plus an optional dotted suffix,
 * creates a BasicMessageChannel on the given messenger with the shared codec from messageCodec,
 * and then sets either an AndroidApiDispatcher for the player or a null handler. The codec is
 * built lazily once and reused by every channel. Apart from the codec holder and the instance, the
 * class keeps no state, so setUp may be called again to replace or clear the handlers under the
 * same names.
 */
package app.bridge2;

import app.player.VideoPlayer;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormat;
import unnamed.CodecSupplier;

public final class AndroidPlayerHostApis {
    /**
     * Holds the codec initializer wrapped in a Kotlin Lazy, which runs it on the first getValue
     * call and returns that same object on every later call.
     */
    public static final Lazy codecProvider;
    /**
     * Single shared instance; every member shown is static, so it carries no state of its own.
     */
    public static final AndroidPlayerHostApis instance = new AndroidPlayerHostApis();

    static {
        CodecSupplier codecSupplier = new CodecSupplier(5);
        // LazyKt.lazy with only an initializer uses synchronized initialization, so concurrent
        // first calls to messageCodec still build a single codec.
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
        // Both checks run before any channel is created, so a null messenger or suffix leaves
        // every existing handler as it was.
        Intrinsics.checkNotNullParameter(binaryMessenger, "binaryMessenger");
        Intrinsics.checkNotNullParameter(messageChannelSuffix, "messageChannelSuffix");
        // An empty suffix leaves the base names unchanged; any other suffix gets a leading dot, so
        // "2" becomes ".2" and every channel name gains that ending. A different suffix gives a
        // disjoint set of names, which lets several players share one messenger.
        if (messageChannelSuffix.length() > 0) {
            messageChannelSuffix = ".".concat(messageChannelSuffix);
        }
        String pauseName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.pause", messageChannelSuffix);
        // The channel object is not kept after this method; what lasts is the handler that
        // setMessageHandler registers on the messenger under this name.
        BasicMessageChannel<Object> pauseChannel = new BasicMessageChannel<>(binaryMessenger, pauseName, messageCodec());
        if (api != null) {
            // Each channel gets its own AndroidApiDispatcher type. The values 0 to 12 are each used
            // once and do not follow channel order, so keep every value paired with its channel
            // name when editing.
            pauseChannel.setMessageHandler(new AndroidApiDispatcher(api, 11));
        } else {
            // Setting null removes whatever handler an earlier setUp placed on this name, so a
            // call with a null api detaches a previously wired player.
            pauseChannel.setMessageHandler(null);
        }
        // Every later channel repeats the same three steps: build the name with the suffix, create
        // the channel with the shared codec, then set a dispatcher or null.
        String playName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.play", messageChannelSuffix);
        BasicMessageChannel<Object> playChannel = new BasicMessageChannel<>(binaryMessenger, playName, messageCodec());
        if (api != null) {
            playChannel.setMessageHandler(new AndroidApiDispatcher(api, 10));
        } else {
            playChannel.setMessageHandler(null);
        }
        String stopName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.stop", messageChannelSuffix);
        BasicMessageChannel<Object> stopChannel = new BasicMessageChannel<>(binaryMessenger, stopName, messageCodec());
        if (api != null) {
            stopChannel.setMessageHandler(new AndroidApiDispatcher(api, 6));
        } else {
            stopChannel.setMessageHandler(null);
        }
        String seekToLiveEdgeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.seekToLiveEdge", messageChannelSuffix);
        BasicMessageChannel<Object> seekToLiveEdgeChannel = new BasicMessageChannel<>(binaryMessenger, seekToLiveEdgeName, messageCodec());
        if (api != null) {
            seekToLiveEdgeChannel.setMessageHandler(new AndroidApiDispatcher(api, 0));
        } else {
            seekToLiveEdgeChannel.setMessageHandler(null);
        }
        String setPlaybackSpeedName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setPlaybackSpeed", messageChannelSuffix);
        BasicMessageChannel<Object> setPlaybackSpeedChannel = new BasicMessageChannel<>(binaryMessenger, setPlaybackSpeedName, messageCodec());
        if (api != null) {
            setPlaybackSpeedChannel.setMessageHandler(new AndroidApiDispatcher(api, 1));
        } else {
            setPlaybackSpeedChannel.setMessageHandler(null);
        }
        String selectAudioTrackName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.selectAudioTrack", messageChannelSuffix);
        BasicMessageChannel<Object> selectAudioTrackChannel = new BasicMessageChannel<>(binaryMessenger, selectAudioTrackName, messageCodec());
        if (api != null) {
            selectAudioTrackChannel.setMessageHandler(new AndroidApiDispatcher(api, 2));
        } else {
            selectAudioTrackChannel.setMessageHandler(null);
        }
        String setVideoConstraintsName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setVideoConstraints", messageChannelSuffix);
        BasicMessageChannel<Object> setVideoConstraintsChannel = new BasicMessageChannel<>(binaryMessenger, setVideoConstraintsName, messageCodec());
        if (api != null) {
            setVideoConstraintsChannel.setMessageHandler(new AndroidApiDispatcher(api, 3));
        } else {
            setVideoConstraintsChannel.setMessageHandler(null);
        }
        String attachName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.attach", messageChannelSuffix);
        BasicMessageChannel<Object> attachChannel = new BasicMessageChannel<>(binaryMessenger, attachName, messageCodec());
        if (api != null) {
            attachChannel.setMessageHandler(new AndroidApiDispatcher(api, 4));
        } else {
            attachChannel.setMessageHandler(null);
        }
        String seekToName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.seekTo", messageChannelSuffix);
        BasicMessageChannel<Object> seekToChannel = new BasicMessageChannel<>(binaryMessenger, seekToName, messageCodec());
        if (api != null) {
            seekToChannel.setMessageHandler(new AndroidApiDispatcher(api, 12));
        } else {
            seekToChannel.setMessageHandler(null);
        }
        String loadName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.load", messageChannelSuffix);
        BasicMessageChannel<Object> loadChannel = new BasicMessageChannel<>(binaryMessenger, loadName, messageCodec());
        if (api != null) {
            loadChannel.setMessageHandler(new AndroidApiDispatcher(api, 9));
        } else {
            loadChannel.setMessageHandler(null);
        }
        String assessName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.assess", messageChannelSuffix);
        BasicMessageChannel<Object> assessChannel = new BasicMessageChannel<>(binaryMessenger, assessName, messageCodec());
        if (api != null) {
            assessChannel.setMessageHandler(new AndroidApiDispatcher(api, 8));
        } else {
            assessChannel.setMessageHandler(null);
        }
        // Registration order does not affect routing, because the messenger dispatches by channel
        // name; only the pairing of each name with its dispatcher value matters.
        String disposeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.dispose", messageChannelSuffix);
        BasicMessageChannel<Object> disposeChannel = new BasicMessageChannel<>(binaryMessenger, disposeName, messageCodec());
        if (api != null) {
            disposeChannel.setMessageHandler(new AndroidApiDispatcher(api, 7));
        } else {
            disposeChannel.setMessageHandler(null);
        }
        String setVolumeName = TextFormat.concat("dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.setVolume", messageChannelSuffix);
        BasicMessageChannel<Object> setVolumeChannel = new BasicMessageChannel<>(binaryMessenger, setVolumeName, messageCodec());
        if (api != null) {
            // A second setUp with the same messenger and suffix replaces each handler with a new
            // dispatcher for the new api, because one name holds one handler at a time.
            setVolumeChannel.setMessageHandler(new AndroidApiDispatcher(api, 5));
        } else {
            setVolumeChannel.setMessageHandler(null);
        }
    }
}
