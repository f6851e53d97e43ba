package app.player

class ErrorNotifier(
  private val owner: VideoPlayer,
  private val request: MediaSession,
) {
  suspend operator fun invoke(): Any {
    var failure: Throwable?
    try {
      owner.loadSource(request)
      failure = null
    } catch (error: Throwable) {
      failure = error
    }

    val throwable = failure
    if (throwable != null) {
      val failureHandler = owner.eventHandler
      if (failureHandler != null) {
        failureHandler.invoke(
          owner.identity,
          ErrorEvent((throwable as? SessionException)?.code ?: ErrorCode.PLATFORM_FAILURE),
        )
      }
    }

    return Unit
  }
}
