// Stand-in for the ad SDK's entry point (ad services are not rebuilt). It mediates one network with
// one ad format and keeps what the debugger reads through DebugSdkBridge.
package com.torvolia.core.api

import android.content.Context
import android.util.Log

object TUSDK {
    const val NETWORK_NAME = "StandInNetwork"
    const val FORMAT_REWARDED_VIDEO = "RewardedVideo"

    /** The application context that init was given; null before init. */
    var context: Context? = null
        private set

    /** What getSDKVersionName answers. */
    var versionName: String? = "6.4.10"

    /** The app's debug key: unset unless a test sets it. */
    var debugKey: String? = null

    /** The placement ids that ads were created with, in order. */
    val placementIds = linkedSetOf<String>()

    @JvmStatic
    fun integrationChecking(context: Context) {
        Log.i("TUSDK", "integration of $NETWORK_NAME checked")
    }

    @JvmStatic
    fun setPersonalizedAdStatus(status: Int) {
        Log.i("TUSDK", "personalized ad status $status")
    }

    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {
        this.context = context.applicationContext
        Log.i("TUSDK", "init $appId")
    }

    @JvmStatic
    fun getSDKVersionName() = versionName
}
