package app.player;

import android.content.Context;

/**
 * Stores the given context and dispatcher unchanged.
 */
public final class PlayerServices implements w2.a_2 {
    public final T2.u_2 dispatcher;
    public final Context context;

    public PlayerServices(Context context, U2.e_2 dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }
}
