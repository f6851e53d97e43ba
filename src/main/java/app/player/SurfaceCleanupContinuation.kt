package app.player

/**
 * Returns the render-thread action's result; the variant below discards its result.
 */
internal suspend fun cleanupSurface(
    owner: SurfaceRenderer,
): Any? = owner.runOnRenderThread(RendererAction(10, owner))

internal suspend fun cleanupSurfaceAndFrames(
    owner: SurfaceRenderer,
) {
    owner.runOnRenderThread(RendererAction(11, owner))
}
