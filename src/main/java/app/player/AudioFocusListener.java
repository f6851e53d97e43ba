/*
 * Turns Android audio focus change codes into AudioFocusChange values. Each recognized value is
 * posted to the main-thread Handler held by the FocusHost, wrapped in a FocusChangeDispatch aimed
 * at the target listener. Codes without a mapping produce no post.
 */
package app.player;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final FocusHost handler;
    public final FocusChangeListener target;

    public AudioFocusListener(FocusHost focusHost, FocusChangeListener focusChangeListener) {
        this.handler = focusHost;
        this.target = focusChangeListener;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusChange audioFocusChange;
        // The cases follow the AudioManager constants: -3 is loss with ducking allowed, -2 is
        // transient loss, -1 is permanent loss and 1 is gain.
        switch (focusChange) {
            case -3:
                // Ducking is handled by the system from API 26 on
                if (this.handler.sdkVersion >= 26) {
                    audioFocusChange = AudioFocusChange.LOSS_TRANSIENT;
                } else {
                    audioFocusChange = AudioFocusChange.DUCK;
                }
                break;
            case -2:
                audioFocusChange = AudioFocusChange.LOSS_TRANSIENT;
                break;
            case -1:
                audioFocusChange = AudioFocusChange.LOSS;
                break;
            // Code 0 and any unlisted code map to null, so nothing is posted below.
            case 0:
            default:
                audioFocusChange = null;
                break;
            case 1:
                audioFocusChange = AudioFocusChange.GAIN;
                break;
        }
        if (audioFocusChange != null) {
            ((Handler) this.handler.mainHandler).post(new FocusChangeDispatch(this.target, 28, audioFocusChange));
        }
    }
}
