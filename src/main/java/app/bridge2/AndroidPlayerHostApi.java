/*
 * Declares a player's host API: setUp delegates channel registration to AndroidPlayerHostApis, and
 * the operations take a command plus a Continuation and return Object, the form Kotlin suspend
 * functions take in Java.
 */
package app.bridge2;

import io.flutter.plugin.common.BinaryMessenger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AndroidPlayerHostApi {
    /**
     * Interface fields are implicitly public static final, so this is the same singleton as
     * AndroidPlayerHostApis.instance.
     */
    public final AndroidPlayerHostApis hostApis = AndroidPlayerHostApis.instance;

    /** Registers the player's host channels on the messenger, or with a null api unregisters them. */
    static void setUp(BinaryMessenger binaryMessenger, app.player.VideoPlayer api, String messageChannelSuffix) {
        // The suffix separates each player's channel names, so several players can be registered
        // on one messenger.
        AndroidPlayerHostApis.setUp(binaryMessenger, api, messageChannelSuffix);
    }

    // The suspending operations the host API dispatcher launches; Kotlin implements them as suspend funs.
    Object seekToLiveEdge(AndroidSessionCommand command, Continuation<? super Unit> continuation);

    Object selectAudioTrack(TrackCommand command, Continuation<? super Unit> continuation);

    Object load(LoadRequestMessage request, Continuation<? super Unit> continuation);

    Object play(AndroidSessionCommand command, Continuation<? super Unit> continuation);
}
