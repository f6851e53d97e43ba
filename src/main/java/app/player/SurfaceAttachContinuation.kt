package app.player

import android.view.Surface

internal suspend fun attachSurface(
    owner: SurfaceRenderer,
    surface: Surface?,
    output: SurfaceOutput?,
) {
    // A null surface or output is passed unchanged to the action.
    owner.runOnRenderThread(SurfaceAction(owner, surface, output, 1))
}
