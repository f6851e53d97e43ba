/*
 * Tracks whether audio focus is held and at what playback volume, and passes each focus change on
 * to a set of participants. dispatchFocusChange sets hasFocus and volume for non-loss changes
 * before notifying anyone. release resets those fields, unregisters the registry's receiver and
 * disposes the registry. A failure in either step goes to errorHandler instead of propagating.
 */
package app.player;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import util.sequences.CallbackMapper;
import w2.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/*
 * Keeps the audio focus state and forwards focus changes to the registered
 * participants. A focus loss clears the participants and releases the receiver
 * registry before the former participants are told.
 */
public final class AudioFocusController {

    public final ReceiverRegistry registry;
    /**
     * Receives any throwable raised while release unregisters the receiver or disposes the
     * registry.
     */
    public final Function1 errorHandler;
    /**
     * Backed by an IdentityHashMap, so membership is by reference: equal but distinct participants
     * are both kept, in no set iteration order.
     */
    public final Set participants = Collections.newSetFromMap(new IdentityHashMap());

    /**
     * Raised by one on every release call.
     */
    public long generation;
    public boolean hasFocus;
    public double volume = 1.0;

    public AudioFocusController(ReceiverRegistry registry) {
        Function1 handler = new CallbackMapper(4);

        this.registry = registry;

        this.errorHandler = handler;
    }

    public final void dispatchFocusChange(AudioFocusChange focusChange) {
        Set participants = this.participants;
        if (focusChange == AudioFocusChange.LOSS) {
            // Copied before clear, because the loop below still needs the former members once the
            // set is empty.
            List<FocusParticipant> snapshot = CollectionsKt.toList(participants);
            participants.clear();
            release();

            for (FocusParticipant participant : snapshot) {
                participant.onFocusChange(focusChange);
            }
            // Returning here keeps a loss from also running the ordinal mapping below.
            return;
        }

        // Ordinal 0 takes focus, 1 drops it, 2 ducks the volume.
        int ordinal = focusChange.ordinal();
        if (ordinal == 0) {
            hasFocus = true;
            volume = 1.0;
        } else if (ordinal == 1) {
            hasFocus = false;
            volume = 1.0;
        } else if (ordinal == 2) {
            // Ducking lowers the volume to 0.2 and leaves hasFocus as it was.
            volume = 0.2;
        }

        // Iterating a copy lets a participant's callback add or remove members without disturbing
        // the loop.
        List<FocusParticipant> snapshot = CollectionsKt.toList(participants);
        for (FocusParticipant participant : snapshot) {
            // A participant removed by an earlier callback in this same dispatch is skipped.
            if (participants.contains(participant)) {
                participant.onFocusChange(focusChange);
            }
        }
    }

    public final void release() {
        Object disposeResult = Unit.INSTANCE;
        generation++;

        hasFocus = false;
        volume = 1.0;

        Object unregisterResult;
        try {
            ReceiverHandle receiver = (ReceiverHandle) registry.receiver;
            if (receiver != null) {
                // Cleared before unregistering, so a throwing unregister still leaves no receiver
                // behind, and a second release skips this step.
                registry.receiver = null;
                ((Context) registry.context).unregisterReceiver(receiver);
            }
            unregisterResult = disposeResult;
        } catch (Throwable error) {
            unregisterResult = ResultKt.createFailure(error);
        }
        Throwable failure = Result.exceptionOrNull(unregisterResult);
        if (failure != null) {
            try {
                errorHandler.invoke(failure);
            } catch (Throwable swallowed) {
                // A throwing handler is swallowed, so the dispose step still runs.
                ResultKt.createFailure(swallowed);
            }
        }

        try {
            // Runs whether or not unregistering failed.
            registry.dispose();
        } catch (Throwable error) {
            disposeResult = ResultKt.createFailure(error);
        }
        failure = Result.exceptionOrNull(disposeResult);
        if (failure != null) {
            try {
                errorHandler.invoke(failure);
            } catch (Throwable swallowed) {
                ResultKt.createFailure(swallowed);
            }
        }
    }
}
