/*
 * Holds constants for the debugger: its version string and two string keys.
 */
package com.torvolia.debug

internal class DebuggerConst {
    companion object {
        const val version = "1.1.0"
        const val uiKey = "torvolia_debugger_ui"
        const val placeStrategyKey = "torvolia_debug_place_strategy_obj"
    }
}
