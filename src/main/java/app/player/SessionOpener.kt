package app.player

class SessionOpener(
  private val host: SessionSync,
  private val playerSession: PlayerSession,
) {
  suspend operator fun invoke(): Any {
    try {
      // join waits for the open to finish before the lease is released.
      host.launchJob().join()
    } catch (error: Throwable) {
      // A failed open is ignored; the lease is released either way.
    }
    playerSession.leases.release(host)
    return Unit
  }
}
