package app.support;

/** Stand-in for Flutter's HapticFeedbackType lookup: the case a feedback code selects, -1 for none. */
public final class DecoderPreference {
    private DecoderPreference() {
    }

    public static int fromCode(int code) {
        return code >= 0 && code <= 7 ? code : -1;
    }
}
