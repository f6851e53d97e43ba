package app.bridge2

/** An error sent back over a channel as the triple code, message, details. */
class ApiError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : RuntimeException()
