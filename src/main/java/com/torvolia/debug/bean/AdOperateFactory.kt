/*
 * Runs one rewarded-video test per call. loadAndShow creates an ad, keeps it in a shared list,
 * attaches a listener that turns each callback into a localized outcome string for the caller, and
 * then starts loading. The ad shows itself as soon as it has loaded. The list holds every ad made
 * since the last release(), which clears their listeners and empties the list.
 */
package com.torvolia.debug.bean

import android.app.Activity
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.debug.R
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoListener

/**
 * Makes the ads that a source test loads and shows; release() lets them go.
 */
object AdOperateFactory {
    /**
     * Shared by all calls; an ad stays here until release().
     */
    private val ads = mutableListOf<TURewardVideoAd>()

    /** Loads a reward video for the placement, shows it once loaded and reports each outcome. */
    fun loadAndShow(activity: Activity, placementId: String, onOutcome: (String) -> Unit) {
        val ad = TURewardVideoAd(activity, placementId)
        ads += ad
        ad.setAdListener(object : TURewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                onOutcome(activity.getString(R.string.torvolia_debug_outcome_loaded))
                // Showing waits for this callback, so an ad that never loads is never shown and
                // only its failure is reported.
                ad.show(activity)
            }

            override fun onRewardedVideoAdFailed(adError: AdError) =
                    onOutcome(activity.getString(R.string.torvolia_debug_outcome_failed, adError.platformMSG))

            // A play failure is reported with the same failed text as a load failure, carrying the
            // SDK's platform message.
            override fun onRewardedVideoAdPlayFailed(adError: AdError, adInfo: TUAdInfo) =
                    onRewardedVideoAdFailed(adError)

            override fun onReward(adInfo: TUAdInfo) =
                    onOutcome(activity.getString(R.string.torvolia_debug_outcome_reward))

            override fun onRewardedVideoAdClosed(adInfo: TUAdInfo) =
                    onOutcome(activity.getString(R.string.torvolia_debug_outcome_closed))

            // Play start, end and click add no outcome, so a full run reads Loaded, Reward,
            // Closed.
            override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo) {
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo) {
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo) {
            }
        })
        ad.load()
    }

    fun release() {
        // Listeners are cleared before the list is emptied, so no kept ad still points at an old
        // caller's callback.
        ads.forEach { it.setAdListener(null) }
        ads.clear()
    }
}
