/*
 * Runs once a load has been prepared: it installs the prepared item on the PlayerController,
 * resets playback and error flags, and marks the state store as loading this item. It then replays
 * queued events that still belong to this load and launches StartPlaybackTask. The prepared item
 * is read from a shared Ref holder when invoke runs, not when this object is built. The handled
 * Ref is set to true for whoever holds it. A restored item, if given, has its start position
 * applied after playback has been launched.
 */
package app.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import model.LoadRequest;
import model.PlaybackConfig;
import model.PlaybackStatus;
import model.PlayerEngine;
import model.PlayerState;

/**
 * Applies a finished load to the controller, replays events queued for this load and starts playback.
 */
public final class LoadCompletion implements Function0 {
    public final PlayerController controller;
    public final Ref.ObjectRef preparedRef;
    public final LoadRequest request;
    public final PlayableItem item;
    /**
     * Set to true by invoke and shared with the code that created this object.
     */
    public final Ref.BooleanRef handled;
    /**
     * Id of the load this completion belongs to; events are replayed only while it equals
     * controller.currentLoadId.
     */
    public final long loadId;
    public final PreparedItem restoredItem;

    public LoadCompletion(PlayerController controller, Ref.ObjectRef preparedRef, LoadRequest request, PlayableItem item,
            Ref.BooleanRef handled, long loadId, PreparedItem restoredItem) {
        this.controller = controller;
        this.preparedRef = preparedRef;
        this.request = request;
        this.item = item;
        this.handled = handled;
        this.loadId = loadId;
        this.restoredItem = restoredItem;
    }

    @Override
    public final Object invoke() {
        // Read at invoke time, so it reflects whatever the Ref holds then; a null element installs
        // a null preparedItem, and then no queued event passes the replay check below.
        PreparedItem prepared = (PreparedItem) this.preparedRef.element;
        PlayerController controller = this.controller;
        controller.preparedItem = prepared;
        ArrayList pendingEvents = controller.pendingEvents;
        PlayerStateStore stateStore = controller.stateStore;
        PlaybackConfig config = request.config;
        // playWhenReady is copied from the request's config onto the controller; when it is false,
        // playback is paused right away.
        boolean playWhenReady = controller.playWhenReady = config.playWhenReady;
        controller.loadCount += 1L;
        if (!playWhenReady) {
            controller.pausePlayback();
        }
        controller.pendingError = null;
        boolean keepActive = config.playWhenReady;
        PlayableItem item = this.item;
        // The item stays active only when it should play immediately; otherwise activeItem is
        // cleared.
        controller.activeItem = keepActive ? item : null;
        controller.prepared = true;
        this.handled.element = true;
        controller.completed = false;
        controller.lastFailure = null;
        SettingsSnapshot snapshot = controller.settings.snapshot();
        // The reported flags are cleared together with storing the new settings snapshot, giving
        // the store a fresh start for this item.
        stateStore.reportedReady = false;
        stateStore.reportedEnded = false;
        stateStore.reportedError = false;
        stateStore.snapshot = snapshot;
        PlayerState state = stateStore.currentState();
        String itemId = item.id;
        // Builds the next state from the current one with this item's uri and id, LOADING status
        // and the MEDIA3 engine.
        stateStore.updateState(PlayerState.copy$default(state, item.uri, itemId, 0L, 0L, PlaybackStatus.LOADING, null, null,
                null, null, PlayerEngine.MEDIA3, null, null, null, null, 15852));
        // Copying before clearing gives the loop a fixed list; any event added to pendingEvents
        // while dispatching stays queued instead of breaking the iteration.
        List events = CollectionsKt.toList(pendingEvents);
        pendingEvents.clear();
        Iterator iterator = events.iterator();
        long loadId;
        while (true) {
            boolean hasNext = iterator.hasNext();
            loadId = this.loadId;
            if (!hasNext) {
                break;
            }
            PlayerEvent event = (PlayerEvent) iterator.next();
            // Only events that still belong to this load are replayed.
            if (!controller.released) {
                PreparedItem current = controller.preparedItem;
                // The check runs for each event, so an earlier dispatch that releases the
                // controller or swaps the prepared item or load stops the remaining ones.
                if (Intrinsics.areEqual(current != null ? current.item : null, item) && loadId == controller.currentLoadId) {
                    stateStore.dispatch(event);
                }
            }
        }
        PlayerOptions options = controller.options;
        PlayerListener listener = controller.listener;
        VideoRenderer renderer = controller.renderer;
        // Playback starts in a coroutine on the controller's scope, tagged with the same loadId
        // and using the renderer, options and listener the controller holds now.
        BuildersKt.launch(controller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartPlaybackTask(controller, item, loadId, renderer, options, listener, null));
        PreparedItem restored = this.restoredItem;
        if (restored != null) {
            // Applied only when a restored item was passed, and only after the start task has been
            // launched.
            PlayerController.applyStartPosition(controller, restored.startPosition);
        }
        return Unit.INSTANCE;
    }
}
