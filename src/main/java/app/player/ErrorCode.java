/*
 * Lists every failure the player reports, each with its category, its text and whether a retry may
 * help. code is taken from name(), so renaming a constant changes the string Dart receives.
 */
package app.player;

import app.bridge2.FailureCategory;

/** Failure codes with the category, text and retry hint sent to Dart in a FailureMessage. */
public enum ErrorCode {
    /**
     * Decoder failures that happen while decoding or setting up a decoder are retryable, while a
     * failed audio configuration, a missing decoder and a failed finish are not.
     */
    AUDIO_CONFIGURATION_FAILED(FailureCategory.DECODER, "The audio output could not be configured.", false),
    DECODER_FAILED(FailureCategory.DECODER, "The decoder failed while decoding.", true),
    DECODER_INIT_FAILED(FailureCategory.DECODER, "The decoder could not be initialised.", true),
    DECODER_UNAVAILABLE(FailureCategory.DECODER, "No decoder on this device can play the media.", false),
    DECODE_FAILED(FailureCategory.DECODER, "A frame could not be decoded.", true),
    /**
     * Among source failures only IO_ERROR, OPEN_FAILED and PACKET_READ_FAILED are retryable; a
     * missing, malformed, oversized or unsupported source is not.
     */
    FILE_NOT_FOUND(FailureCategory.SOURCE, "The file was not found.", false),
    FINISH_FAILED(FailureCategory.DECODER, "The software decoder could not be finished.", false),
    /**
     * INTERNAL and UNSPECIFIED share the INTERNAL category, and neither is retryable.
     */
    INTERNAL(FailureCategory.INTERNAL, "An internal error occurred.", false),
    /**
     * The protocol errors INVALID_ARGUMENT, PROTOCOL_MISMATCH and UNSUPPORTED_SCHEMA are all not
     * retryable.
     */
    INVALID_ARGUMENT(FailureCategory.PROTOCOL, "An argument is out of range.", false),
    IO_ERROR(FailureCategory.SOURCE, "The source could not be read.", true),
    /**
     * Of the playback failures only RETRY_PENDING is retryable.
     */
    LOAD_CANCELLED(FailureCategory.PLAYBACK, "The load was cancelled.", false),
    MALFORMED_SOURCE(FailureCategory.SOURCE, "The source is malformed.", false),
    NO_SELECTED_TRACK(FailureCategory.PLAYBACK, "No audio or video track is selected.", false),
    /**
     * NETWORK is the only constant in its category, and it is retryable.
     */
    NETWORK(FailureCategory.NETWORK, "A network error occurred.", true),
    NOT_FOUND(FailureCategory.SOURCE, "The source was not found.", false),
    OPEN_FAILED(FailureCategory.SOURCE, "The source could not be opened.", true),
    PACKET_READ_FAILED(FailureCategory.SOURCE, "A packet could not be read.", true),
    PACKET_TOO_LARGE(FailureCategory.SOURCE, "A packet is larger than the buffer.", false),
    /**
     * PLATFORM_FAILURE and RESOURCE_EXHAUSTED are retryable; PLATFORM_UNAVAILABLE is not.
     */
    PLATFORM_FAILURE(FailureCategory.PLATFORM, "The platform reported a failure.", true),
    PLATFORM_UNAVAILABLE(FailureCategory.PLATFORM, "A platform service is unavailable.", false),
    PLAYER_DISPOSED(FailureCategory.PLAYBACK, "The player is disposed.", false),
    /**
     * POLICY_UNSUPPORTED and UNSUPPORTED make up the policy category, and neither is retryable.
     */
    POLICY_UNSUPPORTED(FailureCategory.POLICY, "The requested policy is not supported.", false),
    PROTOCOL_MISMATCH(FailureCategory.PROTOCOL, "The command does not fit the player's state.", false),
    RESOURCE_EXHAUSTED(FailureCategory.PLATFORM, "The device ran out of resources.", true),
    RETRY_PENDING(FailureCategory.PLAYBACK, "A retry is pending.", true),
    SESSION_STALE(FailureCategory.PLAYBACK, "The session is no longer current.", false),
    SOFTWARE_DECODER_FAILED(FailureCategory.DECODER, "The software decoder failed.", true),
    TRACK_NOT_FOUND(FailureCategory.PLAYBACK, "The track was not found.", false),
    UNSPECIFIED(FailureCategory.INTERNAL, "The request is not valid.", false),
    UNSUPPORTED(FailureCategory.POLICY, "The operation is not supported.", false),
    UNSUPPORTED_MEDIA(FailureCategory.SOURCE, "The media format is not supported.", false),
    UNSUPPORTED_SCHEMA(FailureCategory.PROTOCOL, "The schema version is not supported.", false);

    public final FailureCategory category;
    /** The name sent to Dart. */
    public final String code;
    public final String description;
    /**
     * Only a hint for the receiver; nothing in this enum acts on it.
     */
    public final boolean retryable;

    ErrorCode(FailureCategory category, String description, boolean retryable) {
        this.category = category;
        this.code = name();
        this.description = description;
        this.retryable = retryable;
    }
}
