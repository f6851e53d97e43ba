/*
 * A broadcast receiver that, for any intent it receives, runs a DeferredAction bound to the
 * controller and the controller's generation at that moment.
 */
package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The becoming-noisy receiver: tells the controller's current generation that output went NOISY. */
public final class ReceiverHandle extends BroadcastReceiver {
    public final AudioFocusController controller;

    public ReceiverHandle(AudioFocusController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new DeferredAction(controller.generation, controller).invoke();
    }
}
