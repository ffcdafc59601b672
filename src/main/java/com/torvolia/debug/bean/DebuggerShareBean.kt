package com.torvolia.debug.bean

/** The text that a tab's share sends. */
class DebuggerShareBean(val text: String)
