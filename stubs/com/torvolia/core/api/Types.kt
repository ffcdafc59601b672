// Stand-in for the ad SDK's error, ad info, revenue listener and show config (ad services are not
// rebuilt).
package com.torvolia.core.api

class AdError(val platformMSG: String)

class TUAdInfo(
    val networkName: String,
    val currency: String,
    val publisherRevenue: Double,
    val showCustomExt: String?)

fun interface TUAdRevenueListener {
    fun onAdRevenuePaid(adInfo: TUAdInfo)
}

class TUShowConfig private constructor(val showCustomExt: String?) {
    class Builder {
        private var showCustomExt: String? = null

        fun showCustomExt(showCustomExt: String?) = apply { this.showCustomExt = showCustomExt }

        fun build() = TUShowConfig(showCustomExt)
    }
}
