/*
 * A single DecoderClassifier, built when the class loads, is returned to every caller.
 */
package app.decoder;

import app.player.DecoderClassifier;

/** Where sessions get the device's decoder classifier. */
public final class DecoderSupport {
    public static final DecoderClassifier CLASSIFIER = new DecoderClassifier();

    public static DecoderClassifier classifier() {
        return CLASSIFIER;
    }
}
