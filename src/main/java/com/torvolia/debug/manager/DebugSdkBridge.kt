/*
 * Wraps every read the debugger makes from TUSDK: its context, its debug key, its placement ids,
 * its one network and its one ad format.
 */
package com.torvolia.debug.manager

import android.content.Context
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.R
import com.torvolia.debug.bean.MediatedInfo

/**
 * The debugger's only door to the ad SDK.
 */
object DebugSdkBridge {

    /** The application context that the ad SDK was initialised with. */
    fun getContext(): Context = TUSDK.context!!

    fun getDebugKey() = TUSDK.debugKey

    /** The networks that the ad SDK mediates, each with whether the SDK is initialised. */
    fun getNetworks(context: Context) = listOf(MediatedInfo.NetworkStatus(TUSDK.NETWORK_NAME,
            context.getString(if (TUSDK.context != null) R.string.torvolia_debug_network_status_ready
            else R.string.torvolia_debug_network_status_not_ready)))

    fun getAdFormats() = listOf(TUSDK.FORMAT_REWARDED_VIDEO)

    /** The placement ids that the app created ads with. */
    fun getPlacementIds() = TUSDK.placementIds.toList()
}
