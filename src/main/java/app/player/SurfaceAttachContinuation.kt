/*
 * Runs a surface attach task for this surface and output on the player's session.
 */
package app.player

import android.view.Surface

internal suspend fun attachSurface(
    owner: Media3Player,
    surface: Surface?,
    output: OutputIdentity?,
) {
    owner.runWithSession(SurfaceAttachTask(owner, surface, output, 1))
}
