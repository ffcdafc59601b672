/*
 * Version-string helpers, plus resource formatting that needs no caller context.
 */
package com.torvolia.debug.util

import com.torvolia.debug.manager.DebugSdkBridge

/** Keeps only the digits and dots of a version name, e.g. "UA_6.3.67" gives "6.3.67". */
fun String.formatVersion() = filter { it.isDigit() || it == '.' }

/** Compares dotted versions part by part as numbers: "6.3.9" is under "6.3.67". */
fun String.compareVersion(other: String): Int {
    val parts = split('.')
    val otherParts = other.split('.')
    // The shorter version is padded to the longer one's length.
    for (i in 0 until maxOf(parts.size, otherParts.size)) {
        // A missing or non-numeric part counts as 0, so "6.3" equals "6.3.0"; "6.4.10" beats
        // "6.3.9" at the second part, because 4 > 3.
        val result = (parts.getOrNull(i)?.toIntOrNull() ?: 0)
                .compareTo(otherParts.getOrNull(i)?.toIntOrNull() ?: 0)
        // The first differing part decides the result, and its compareTo sign is returned
        // unchanged.
        if (result != 0) return result
    }
    return 0
}

/** The string resource formatted with the args, through the ad SDK's application context. */
fun getFormattedText(resId: Int, vararg args: Any): CharSequence =
        DebugSdkBridge.getContext().getString(resId, *args)
