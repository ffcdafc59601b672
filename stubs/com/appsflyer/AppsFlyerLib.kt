// Stand-in for the attribution SDK (the served af-android-sdk lacks these members): it keeps and
// logs the last ad revenue event.
package com.appsflyer

import android.util.Log

/**
 * Only one value here, whereas the AppsFlyer SDK's MediationNetwork lists many mediation networks.
 */
enum class MediationNetwork { TOPON }

class AFAdRevenueData(
    val monetizationNetwork: String,
    val mediationNetwork: MediationNetwork,
    val currencyIso4217Code: String,
    val revenue: Double)

class AppsFlyerLib private constructor() {
    var lastAdRevenue: AFAdRevenueData? = null
        private set

    fun logAdRevenue(data: AFAdRevenueData, additionalParameters: Map<String, Any>?) {
        lastAdRevenue = data
        Log.i(TAG, "ad revenue ${data.monetizationNetwork} ${data.mediationNetwork} " +
                "${data.revenue} ${data.currencyIso4217Code}")
    }

    companion object {
        const val TAG = "AppsFlyer"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
