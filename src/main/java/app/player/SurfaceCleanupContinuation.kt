/*
 * Runs cleanup tasks on the player's session; only cleanupSurface returns the task's result.
 */
package app.player

internal suspend fun cleanupSurface(
    owner: Media3Player,
): Any? = owner.runWithSession(PlayerActionTask(10, owner))

internal suspend fun cleanupSurfaceAndFrames(
    owner: Media3Player,
) {
    owner.runWithSession(PlayerActionTask(11, owner))
}
