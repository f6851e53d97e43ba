/*
 * Only the video codecs carry a MIME type; the audio entries and UNKNOWN keep the null default.
 */
package app.player

/** The codecs the native demuxer names; the ordinals are the codec numbers it reports. */
enum class Codec(@JvmField val mimeType: String? = null) {
    /**
     * Entries must stay in this order, since each ordinal is a reported codec number.
     */
    AAC, MP3, AC3, EAC3, DTS, FLAC, OPUS, VORBIS,
    H264("video/avc"), HEVC("video/hevc"), VP8("video/x-vnd.on2.vp8"), VP9("video/x-vnd.on2.vp9"), AV1("video/av01"),
    UNKNOWN,
}
