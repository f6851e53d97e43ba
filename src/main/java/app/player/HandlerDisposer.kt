/*
 * Creates one deferred per owner factory, awaits each in list order, then cancels the owner's
 * scope.
 */
package app.player

import kotlinx.coroutines.cancel

class HandlerDisposer(private val owner: VideoPlayer) {
  suspend operator fun invoke(): Any {
    val activeActivity = owner.factories.map { it.create() }
    val control = activeActivity.iterator()
    while (control.hasNext()) {
      val listener = control.next()
      listener.await()
    }

    owner.scope.cancel()
    return Unit
  }
}
