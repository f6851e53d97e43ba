package app.player

internal suspend fun stopHandler(
    owner: SurfaceRenderer,
    done: T2.q_2,
) {
    // Stopping is best effort: any failure ends the attempt silently.
    try {
        val stopped: Boolean = owner.runOnRenderThread(RendererAction(9, owner))
        // A false result leaves the thread running and done is never completed.
        if (!stopped) {
            return
        }
        val handle: RenderThreadHandle = owner.threadJob.m()
        handle.handlerThread.quitSafely()
        owner.renderThread = null
        done.L(Unit)
    } catch (ignored: Throwable) {
    }
}
