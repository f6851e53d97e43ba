/*
 * Holds the Android Context and the coroutine dispatcher it is built with, as an implementation of
 * w2.a_2.
 */
package app.player;

import android.content.Context;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcher;

public final class PlayerServices implements w2.a_2 {
    public final CoroutineDispatcher dispatcher;
    public final Context context;

    public PlayerServices(Context context, HandlerDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }
}
