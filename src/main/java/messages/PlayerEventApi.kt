package messages

/** Where one player's events go: the messenger and the channel suffix (the player's id). */
class PlayerEventApi(val messenger: p2.f_2, val channelSuffix: String)
