/*
 * Loads the surface request on the owner and, if that throws, reports Failed with the error's
 * kind, or PLATFORM_FAILURE for other throwables, to the owner's listener.
 */
package app.player

class ErrorNotifier(
  private val owner: Media3Player,
  private val request: SurfaceProvider,
) {
  suspend operator fun invoke(): Any {
    var failure: Throwable?
    try {
      owner.load(request)
      failure = null
    } catch (error: Throwable) {
      failure = error
    }

    val throwable = failure
    if (throwable != null) {
      val failureHandler = owner.listener
      // With no listener the failure is dropped and Unit is still returned.
      if (failureHandler != null) {
        failureHandler.invoke(
          owner.identity,
          Failed((throwable as? PlaybackFailure)?.kind ?: ErrorCode.PLATFORM_FAILURE),
        )
      }
    }

    return Unit
  }
}
