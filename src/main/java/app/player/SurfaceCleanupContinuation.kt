package app.player

/**
 * Returns the render-thread action's result; the variant below discards its result.
 */
internal suspend fun cleanupSurface(
    owner: VideoPlayer2,
): Any? = owner.runWithSession(PlayerActionTask(10, owner))

internal suspend fun cleanupSurfaceAndFrames(
    owner: VideoPlayer2,
) {
    owner.runWithSession(PlayerActionTask(11, owner))
}
