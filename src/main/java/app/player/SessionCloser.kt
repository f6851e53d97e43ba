/*
 * Releases the engine for restore, joins the given jobs, then installs an OpenedSession holding
 * the restore point and a new token. On failure it marks the player failed, records
 * RESOURCE_EXHAUSTED, reopens in the background and rethrows; open is cleared either way.
 */
package app.player

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SessionCloser(private val host: SessionSync, private val jobs: List<Job>, private val role: PlayerSession) {
  suspend operator fun invoke(): Any {
    val ref = host.session
    try {
      val point = ref.engine.releaseForRestore()
      val entity = jobs.iterator()
      while (entity.hasNext()) {
        val item = entity.next()
        item.join()
      }
      // The token is bumped on the role before use, so a token of 4 gives the new session 5.
      val opened = OpenedSession(ref.identity, ref.source, ref.options, point, ++role.sessionToken)
      host.activeSession = opened
      return opened
    } catch (error: Throwable) {
      // Mark the session as failed and reopen it in the background.
      val source = host.player
      source.stop()
      host.failed = true
      source.active = false
      source.stateBroadcaster.recordFailure(ErrorCode.RESOURCE_EXHAUSTED)
      role.scope.launch { SessionOpener(host, role)() }
      throw error
    } finally {
      host.open = false
    }
  }
}
