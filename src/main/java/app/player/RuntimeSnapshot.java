/*
 * Builds a RestorePoint from the runtime one, with its selected video tracks swapped for a
 * read-only copy of the list.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.HttpHeadersMessage;
import app.bridge2.LoadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class RuntimeSnapshot {

    public final RestorePoint snapshot;

    public RuntimeSnapshot(SessionIdentity sessionIdentity, AndroidSourceMessage source, LoadInfo recovery,
            RestorePoint runtime, OutputIdentity outputRequirements) {
        // A null runtime fails this Kotlin check before any field is read.
        Intrinsics.checkNotNullParameter(runtime, "runtime");

        HttpHeadersMessage request = source.headers;

        if (request != null) {
            HashMap requestHeaders = new HashMap(request.requestHeaders);
            Intrinsics.checkNotNullExpressionValue(Collections.unmodifiableMap(requestHeaders), "unmodifiableMap(...)");

            HashMap overrideHeaders = new HashMap(request.extraHeaders);
            Intrinsics.checkNotNullExpressionValue(Collections.unmodifiableMap(overrideHeaders), "unmodifiableMap(...)");
        }

        // Copying into a new ArrayList before wrapping keeps the tracks as they are now, even if
        // runtime's list changes later.
        List list = Collections.unmodifiableList(new ArrayList(runtime.selectedVideoTracks));
        Intrinsics.checkNotNullExpressionValue(list, "unmodifiableList(...)");

        // The stored value is a copy of runtime carrying that list.
        snapshot = RestorePoint.copy$default(runtime, 0L, false, false, null, list, 0.0, 0.0, null, null, null, 1007);
    }
}
