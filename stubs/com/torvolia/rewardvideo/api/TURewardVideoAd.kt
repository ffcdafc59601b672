// Stand-in for the ad SDK's reward video ad (ad services are not rebuilt): a load readies the ad on
// the main looper, and a show plays it through every listener call at once.
package com.torvolia.rewardvideo.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.core.api.TUAdRevenueListener
import com.torvolia.core.api.TUSDK
import com.torvolia.core.api.TUShowConfig

interface TURewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(adError: AdError)
    fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo)
    fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo)
    fun onRewardedVideoAdPlayFailed(adError: AdError, adInfo: TUAdInfo)
    fun onRewardedVideoAdClosed(adInfo: TUAdInfo)
    fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo)
    fun onReward(adInfo: TUAdInfo)
}

class TURewardVideoAd(context: Context, placementId: String) {
    private var listener: TURewardVideoListener? = null
    private var revenueListener: TUAdRevenueListener? = null
    private var ready = false

    init {
        TUSDK.placementIds += placementId
    }

    fun setAdListener(listener: TURewardVideoListener?) {
        this.listener = listener
    }

    fun setAdRevenueListener(listener: TUAdRevenueListener?) {
        revenueListener = listener
    }

    fun load() {
        Handler(Looper.getMainLooper()).post {
            ready = true
            listener?.onRewardedVideoAdLoaded()
        }
    }

    fun isAdReady() = ready

    @JvmOverloads
    fun show(activity: Activity, config: TUShowConfig? = null) {
        if (!ready) return
        ready = false
        val info = TUAdInfo(TUSDK.NETWORK_NAME, "USD", REVENUE_PER_SHOW, config?.showCustomExt)
        listener?.onRewardedVideoAdPlayStart(info)
        listener?.onReward(info)
        revenueListener?.onAdRevenuePaid(info)
        listener?.onRewardedVideoAdPlayEnd(info)
        listener?.onRewardedVideoAdClosed(info)
    }

    private companion object {
        const val REVENUE_PER_SHOW = 0.005
    }
}
