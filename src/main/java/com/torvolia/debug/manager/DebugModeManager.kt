/*
 * Keeps one process-wide flag that any screen can set and read; nothing in this object resets it.
 */
package com.torvolia.debug.manager

/** Debug mode: on once a source test has turned it on. */
object DebugModeManager {
    private var debugMode = false

    fun isDebugMode() = debugMode

    fun setDebugMode(on: Boolean) {
        debugMode = on
    }
}
