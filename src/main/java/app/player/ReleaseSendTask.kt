/*
 * Wraps an engine release as a suspending step that callers can run.
 */
package app.player

internal class ReleaseSendTask {
    public suspend fun run(input: PlaybackEngine): Unit {
        // Releases the engine handed in; the task keeps no state itself.
        input.release()
    }
}
