package com.torvolia.debug.bean

/** What a tab hands to the next: the network, and the debugger entry once one is chosen. */
class FoldItem(
        val networkStatus: MediatedInfo.NetworkStatus?,
        val debuggerInfo: MediatedInfo.NetworkDebuggerInfo?)
