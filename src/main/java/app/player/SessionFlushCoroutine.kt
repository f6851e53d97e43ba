/*
 * Runs a flush block and passes its outcome to a callback as a Result, with thrown exceptions
 * included.
 */
package app.player

suspend fun sessionFlush(
    onResult: (Result<Unit>) -> Unit,
    block: suspend () -> Unit,
) {
    onResult(runCatching { block() })
}
