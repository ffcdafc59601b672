/*
 * Each test boots GameActivity with a fresh list of script-bound messages and no VKID outcome
 * queued, so a login is cancelled unless the test queues a token. Calls go through Start.call,
 * which idles the looper and completes started screens, so assertions see settled state. sent
 * records every message to the script in order, and logs reads what the app logged under a tag.
 */
package com.cocos.sdk

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.cocos.lib.JsbBridge
import com.torrora.android.sdk.QuickGameManager
import com.torvolia.core.api.TUSDK
import com.vk.id.AccessToken
import com.vk.id.VKID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** The app as Android starts it, driven through the script bridge as the game script drives it. */
@RunWith(RobolectricTestRunner::class)
class GameTest {
    /**
     * Pairs of function name and param, in the order the app sent them to the script.
     */
    private val sent = mutableListOf<Pair<String, String?>>()
    private lateinit var game: ActivityController<GameActivity>

    @Before
    fun start() {
        JsbBridge.setScriptListener { funcName, param -> sent += funcName to param }
        // VKID keeps its queued outcome across tests, so both fields are cleared before the
        // activity starts.
        VKID.nextToken = null
        VKID.nextFail = null
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
    }

    private fun call(funcName: String, param: String? = null) = Start.call(game.get(), funcName, param)

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun appStartsAndLifecycleReachesTheSdk() {
        // The application class must already have handed its context to TUSDK during startup.
        assertSame(RuntimeEnvironment.getApplication(), TUSDK.context)
        // An unknown function sends nothing back, as the next assertion shows.
        call("Unknown", "x")
        call("Init")
        assertEquals(listOf("onInit" to null), sent)
        // Driving the rest of the lifecycle must reach QuickGameManager in order, one log line per
        // step.
        game.pause().stop().destroy()
        assertEquals(listOf("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                logs(QuickGameManager.TAG))
    }

    @Test
    fun initThenAdRewardsWithTheExtraAndReportsRevenue() {
        call("Init")
        // The param is expected back unchanged with the reward.
        call("AD", """{"level":3}""")
        assertEquals(listOf("onInit" to null, "onADReward" to """{"level":3}"""), sent)
        // Exactly one revenue log line is expected for the one rewarded show.
        assertEquals(1, logs(AppsFlyerLib.TAG).size)
        val revenue = AppsFlyerLib.getInstance().lastAdRevenue!!
        // Revenue is reported under TUSDK's network name, as mediated, in USD, at 0.005.
        assertEquals(listOf(TUSDK.NETWORK_NAME, MediationNetwork.TOPON, "USD", 0.005),
                listOf(revenue.monetizationNetwork, revenue.mediationNetwork, revenue.currencyIso4217Code, revenue.revenue))
    }

    @Test
    fun adBeforeTheLoadOnlyLoadsAndANullParamShowsWithoutExtra() {
        // Calling the bridge directly skips the looper, so the ad that Init loads is still pending
        // when AD arrives.
        JsbBridge.callFromScript("Init", null)
        JsbBridge.callFromScript("AD", "early")
        assertEquals(listOf("onInit" to null), sent)
        // The load finishes here; the early AD produced no reward.
        shadowOf(Looper.getMainLooper()).idle()
        // With no param, the reward is expected back with a null param.
        call("AD")
        assertEquals(listOf("onInit" to null, "onADReward" to null), sent)
    }

    @Test
    fun loginSendsUidAndTokenAndShowsTheFloatView() {
        VKID.nextToken = AccessToken("1001", "tok")
        call("Init")
        call("Login")
        assertEquals("onLogin", sent[1].first)
        // The JSON is parsed before comparing, so key order does not matter.
        assertEquals(mapOf("uid" to "1001", "token" to "tok"), JSON.parseObject(sent[1].second))
        assertEquals("showFloatView", logs(QuickGameManager.TAG).last())
    }

    @Test
    fun cancelledLoginSendsNothingButShowsTheFloatView() {
        call("Init")
        call("Login")
        // A cancelled login sends no onLogin, yet the float view is still shown.
        assertEquals(listOf("onInit" to null), sent)
        assertEquals("showFloatView", logs(QuickGameManager.TAG).last())
    }

    @Test
    fun logoutAnswersOnLogout() {
        call("Init")
        call("Logout")
        assertEquals(listOf("onInit" to null, "onLogout" to null), sent)
    }

    @Test
    fun payHandsOrderAndRoleToTheSdkAndLogsTheUnpaidAnswer() {
        call("Init")
        // roleInfo is a JSON string nested as a value. sid and level are numbers inside it but
        // must reach the role as strings, and the price string must become 0.99.
        call("Pay", """{"cpOrderNo":"o1","channelProductId":"gem","productName":"Gems","productPrice":"0.99",""" +
                """"roleInfo":"{\"pid\":\"7\",\"sid\":3,\"player_name\":\"Ann\",\"level\":12,\"server_name\":\"S3\"}"}""")
        val order = QuickGameManager.getInstance().lastOrder!!
        val role = QuickGameManager.getInstance().lastRole!!
        assertEquals(listOf("o1", "gem", "Gems", 0.99, "USD"),
                listOf(order.productOrderId, order.goodsId, order.orderSubject, order.amount, order.suggestCurrency))
        assertEquals(listOf("7", "3", "Ann", "12", "S3"),
                listOf(role.roleId, role.serverId, role.roleName, role.roleLevel, role.serverName))
        // With nothing paid, the app is expected to log the failure under tag SDK with the order
        // number.
        assertEquals("onPayFailed o1 null unpaid", logs("SDK").last())
    }
}
