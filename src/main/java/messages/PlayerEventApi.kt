package messages

/** Where one player's events go: the messenger and the channel suffix (the player's id). */
class PlayerEventApi(val messenger: io.flutter.plugin.common.BinaryMessenger, val channelSuffix: String)
