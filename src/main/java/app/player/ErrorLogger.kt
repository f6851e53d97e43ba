/*
 * describe is the throwable's toString, its class name and message; log writes that under the
 * yl_player tag together with the stack trace.
 */
package app.player

import android.util.Log

/** Logs failures that have no caller left to receive them, and describes them for Dart. */
class ErrorLogger {
    fun log(error: Throwable) {
        Log.e("yl_player", describe(error), error)
    }

    fun describe(error: Throwable): String = error.toString()
}
