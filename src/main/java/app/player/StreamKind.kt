package app.player

/** The kind of a demuxed stream; the ordinals are the kind numbers the native demuxer reports. */
enum class StreamKind { VIDEO, AUDIO, UNKNOWN }
