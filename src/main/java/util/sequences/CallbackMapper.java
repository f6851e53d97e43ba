/*
 * Function1 whose invoke runs one of many small callbacks chosen by kind, each casting its
 * argument to the type that case expects, so a mismatched argument throws ClassCastException. The
 * cases cover random id generation, null and Job checks, error logging and cause lookup, and
 * track-group filters with lazy Format sequences built from SequencesKt.filter and a mode-3
 * MultiSequence. They also cover bitrate extraction, actions on a PlayerSession, a log call and
 * SessionSync counters. Every kind from 18 upward, and any negative kind, falls to the default
 * case.
 */
package util.sequences;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import async.ReceiverReference;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.coroutines.CoroutineContext;

import android.util.Log;

import app.player.ErrorLogger;
import app.player.StreamInfo;
import app.player.LeaseCleanup;
import app.player.PlayerSession;
import app.player.SessionSync;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;



public final class CallbackMapper implements Function1 {

    public final int kind;

    public CallbackMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(obj, "it");
                // The range is 65536 to 2147483647: nextInt(2147418112) gives 0..2147418111, and
                // 65536 + 2147418111 is exactly Integer.MAX_VALUE, so the sum cannot overflow.
                return Integer.valueOf(65536 + Random.Default.nextInt(2147418112));
            case 1:
                return Boolean.valueOf(obj == null);
            case 2:
                return obj;
            case 3:
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                // Returns the element itself if it is a Job, otherwise null.
                obj = (element instanceof Job ? (Job) element : null);
                return obj;
            case 4:
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                new ErrorLogger().log(it);
                return Unit.INSTANCE;
            case 5:
                Throwable it2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                // May return null when the throwable has no cause.
                return it2.getCause();
            case 6:
                // 2 is C.TRACK_TYPE_VIDEO; the result is a boxed Boolean, which is what a
                // FilteredSequence predicate must return.
                return ((Tracks.Group) obj).mediaTrackGroup.type == 2; // type check
            case 7:
                Tracks.Group trackGroup = (Tracks.Group) obj;
                // Lazily walks indices 0 until length and keeps supported tracks; with length 3
                // and track 1 unsupported, the sequence yields the formats of tracks 0 and 2.
                FilteredSequence supported = SequencesKt.filter(
                        CollectionsKt.asSequence(RangesKt.until(0, trackGroup.length)),
                        new ReceiverReference(
                                1,
                                trackGroup,
                                Tracks.Group.class,
                                "isTrackSupported",
                                "isTrackSupported(I)Z",
                                0,
                                0,
                                1
                        )
                );
                ReceiverReference formatOf = new ReceiverReference(
                        1,
                        trackGroup,
                        Tracks.Group.class,
                        "getTrackFormat",
                        "getTrackFormat(I)Landroidx/media3/common/Format;",
                        0,
                        0,
                        2
                );
                // Mode 3 maps each kept index through getTrackFormat one element at a time via
                // TransformIterator.
                return new MultiSequence(supported, formatOf, 3);
            case 8:
                Format format = (Format) obj;
                Intrinsics.checkNotNullParameter(format, "it");
                int bitrate = format.bitrate;
                // -1 is Format.NO_VALUE, so an unknown bitrate becomes null, while a value such as
                // 128000 is returned boxed as is.
                return -1 == bitrate ? null : bitrate;
            case 9:
                return ((Tracks.Group) obj).mediaTrackGroup.type == 2; // type check
            case 10:
                Tracks.Group trackGroup2 = (Tracks.Group) obj;
                kotlin.sequences.Sequence indices = CollectionsKt.asSequence(RangesKt.until(0, trackGroup2.length));
                // Same as kind 7, but keeps only the indices the group reports as selected.
                FilteredSequence selected = SequencesKt.filter(
                        indices,
                        new ReceiverReference(
                                1,
                                trackGroup2,
                                Tracks.Group.class,
                                "isTrackSelected",
                                "isTrackSelected(I)Z",
                                0,
                                0,
                                3
                        )
                );
                ReceiverReference formatOf2 = new ReceiverReference(
                        1,
                        trackGroup2,
                        Tracks.Group.class,
                        "getTrackFormat",
                        "getTrackFormat(I)Landroidx/media3/common/Format;",
                        0,
                        0,
                        4
                );
                return new MultiSequence(selected, formatOf2, 3);
            case 11:
                StreamInfo it3 = (StreamInfo) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                // Rejects every StreamInfo regardless of its contents.
                return Boolean.FALSE;
            case 12:
                PlayerSession session = (PlayerSession) obj;
                Intrinsics.checkNotNullParameter(session, "$this$forEachSession");
                session.stopPlayback();
                return Unit.INSTANCE;
            case 13:
                PlayerSession session2 = (PlayerSession) obj;
                Intrinsics.checkNotNullParameter(session2, "$this$forEachSession");
                Unit returnValue = Unit.INSTANCE;
                // Only a session that is not disposed and is finishing is touched; otherwise
                // nothing changes and Unit is returned.
                if (!session2.disposed && session2.finishing) {
                    session2.finishing = false;
                    // The generation is bumped before emitting and launching, so the cleanup job
                    // gets the new value: 4 becomes 5 and LeaseCleanup receives 5.
                    long newGeneration = session2.generation + 1;
                    session2.generation = newGeneration;
                    session2.stateFlow.tryEmit(returnValue);

                    // Launched in the session's own scope with default start, so it is scheduled
                    // at once and is tied to that scope's job.
                    BuildersKt.launch(
                            session2.scope,
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new LeaseCleanup(session2, newGeneration)
                    );
                }
                return returnValue;
            case 14:
                PlayerSession session3 = (PlayerSession) obj;
                Intrinsics.checkNotNullParameter(session3, "$this$forEachSession");
                session3.refreshOutput();
                return Unit.INSTANCE;
            case 15:
                String it5 = (String) obj;
                Intrinsics.checkNotNullParameter(it5, "it");
                // Logs the message at error level.
                Log.e("YlPlayer", it5);
                return Unit.INSTANCE;
            case 16:
                SessionSync sync = (SessionSync) obj;
                Intrinsics.checkNotNullParameter(sync, "$this$acceptedCommand");
                // Kinds 16 and 17 read the sent and acknowledged counters of a SessionSync, and
                // the default case marks it accepted.
                return sync.getSentCounter();
            case 17:
                SessionSync sync2 = (SessionSync) obj;
                Intrinsics.checkNotNullParameter(sync2, "$this$acceptedCommand");
                return sync2.getAckCounter();
            default:
                SessionSync sync3 = (SessionSync) obj;
                Intrinsics.checkNotNullParameter(sync3, "$this$acceptedCommand");
                sync3.accepted = true;
                return Unit.INSTANCE;
        }
    }
}
