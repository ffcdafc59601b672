/*
 * Holds the two value types that the debugger tabs pass along inside FoldItem: a network's name
 * and status, and a debugger entry's title and placement.
 */
package com.torvolia.debug.bean

class MediatedInfo {
    /** A mediated network and its status as tab 1 shows it. */
    class NetworkStatus(val name: String, val status: String) {
        /** The row that tabs show and tab 2 shares: "name: status". */
        fun label() = "$name: $status"
    }

    /** A debugger entry: its title and the placement that its source test loads. */
    class NetworkDebuggerInfo(val title: String, val placementId: String)
}
