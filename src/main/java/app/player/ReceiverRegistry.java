/*
 * Holds the noisy receiver and the focus listener that PlayerSession.acquireAudioFocus stores
 * here. A non-null focusListener is what tells later players that focus was already requested.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;

/** What the audio focus controller holds on the application context: the noisy receiver and the focus request. */
public final class ReceiverRegistry {
    public Object receiver;
    public final Object context;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    public ReceiverRegistry(Context context) {
        this.context = context;
    }

    /** Gives up the audio focus request, if one was made. */
    public void dispose() {
        AudioManager.OnAudioFocusChangeListener listener = focusListener;
        // Cleared before abandoning, so a second dispose finds null and does nothing.
        focusListener = null;
        if (listener != null) {
            ((AudioManager) ((Context) context).getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(listener);
        }
    }
}
