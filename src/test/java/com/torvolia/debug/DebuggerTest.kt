/*
 * Walks both debugger screens as a user would, by finding shown text and clicking it, and checks
 * the title, the share control and the rows on each tab. Every click idles the main looper, so tab
 * switches and ad callbacks have run before the next check. The debug flag, debug key and SDK
 * version are process-wide, so reset() restores them after each test.
 */
package com.torvolia.debug

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cocos.lib.JsbBridge
import com.cocos.sdk.GameActivity
import com.torvolia.core.api.TUSDK
import com.torvolia.debug.activity.IntegrateStatusActivity
import com.torvolia.debug.activity.OnlinePlacementActivity
import com.torvolia.debug.manager.DebugModeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebuggerTest {

    @After
    fun reset() {
        DebugModeManager.setDebugMode(false)
        TUSDK.debugKey = null
        TUSDK.versionName = "6.4.10"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A depth-first search for a shown TextView, buttons included, whose text matches exactly.
     * isShown skips the views of hidden tabs.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun click(activity: Activity, text: String) {
        // The !! fails the test when no shown view has that text.
        find(activity.window.decorView, text)!!.performClick()
        idle()
    }

    /** The title, whether share shows, and whether the given row shows. */
    private fun state(activity: Activity, row: String) = listOf(
            activity.findViewById<TextView>(R.id.torvolia_debug_ac_title)!!.text.toString(),
            activity.findViewById<View>(R.id.torvolia_debug_ac_share)!!.isShown,
            find(activity.window.decorView, row) != null)

    @Test
    fun integrateStatusWalksFourTabsAndBack() {
        val activity = Robolectric.buildActivity(IntegrateStatusActivity::class.java).setup().get()
        idle()
        // The row text is "name: status", with the status taken from the ready string.
        val network = "${TUSDK.NETWORK_NAME}: SDK initialized"
        // Share is hidden on tabs 1 and 3 and shown on tabs 2 and 4.
        assertEquals(listOf("Integration Check", false, true), state(activity, network))
        click(activity, network)
        assertEquals(listOf("StandInNetwork Debugger", true, true), state(activity, TUSDK.FORMAT_REWARDED_VIDEO))
        click(activity, TUSDK.FORMAT_REWARDED_VIDEO)
        // Tab 2 names the placement network_format_test.
        assertEquals(listOf("StandInNetwork Debugger Info", false, true), state(activity, "StandInNetwork_RewardedVideo_test"))
        click(activity, "Turn on debug mode and test")
        // The source test ran as the tab rendered, so the Reward outcome row is present and debug
        // mode is on.
        assertEquals(listOf("RewardedVideo", true, true), state(activity, "Reward"))
        assertTrue(DebugModeManager.isDebugMode())

        click(activity, "Share")
        // Share starts a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Outcomes arrive in callback order; play start, end and click add none.
        assertEquals("Loaded\nReward\nClosed", shared.getStringExtra(Intent.EXTRA_TEXT))

        // Back walks the tabs in reverse; the empty row is passed only so that state can read the
        // title.
        for (title in listOf("StandInNetwork Debugger Info", "StandInNetwork Debugger", "Integration Check")) {
            click(activity, "Back")
            assertEquals(title, state(activity, "")[0])
        }
        click(activity, "Back")
        // Back on the first tab finishes the screen.
        assertTrue(activity.isFinishing)
    }

    /**
     * Given an Activity, start() is expected to show its tip as a dialog.
     */
    private fun tip(context: Context): AlertDialog {
        OnlinePlacementActivity.start(context)
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun startShowsTheTipThatApplies() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()

        DebugModeManager.setDebugMode(true)
        val debugTip = tip(caller)
        // With debug mode on, the tip offers a negative button, and its positive button starts the
        // screen.
        assertTrue(debugTip.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        debugTip.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(OnlinePlacementActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)

        DebugModeManager.setDebugMode(false)
        val keyTip = tip(caller)
        // Without a debug key, the tip only explains the key, and its positive button starts
        // nothing.
        assertEquals(app.getString(R.string.torvolia_debug_ol_enter_tip_for_debug_key), shadowOf(keyTip).message)
        assertEquals(false, keyTip.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        keyTip.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(shadowOf(caller).nextStartedActivity)

        // Without an Activity there is no window for a dialog, so the tip comes as a toast.
        TUSDK.debugKey = "key"
        TUSDK.versionName = "6.3.9"
        // With a key but version 6.3.9, the application context gets a toast naming the version.
        OnlinePlacementActivity.start(app)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SDK version 6.3.9 "))
        // No new dialog appears; the latest is still the key tip.
        assertEquals(keyTip, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun onlinePlacementsWalkThreeTabsAndBack() {
        // Init on GameActivity registers the placement listed below.
        Robolectric.buildActivity(GameActivity::class.java).setup()
        JsbBridge.callFromScript("Init", null)
        TUSDK.debugKey = "key"
        OnlinePlacementActivity.start(RuntimeEnvironment.getApplication())
        // Started from the application context, the intent is recorded on the application.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(OnlinePlacementActivity::class.java, intent).setup().get()
        idle()
        // Share stays hidden on all three tabs of this screen.
        assertEquals(listOf("Online Placements", false, true), state(activity, "YOUR_PLACEMENT_ID"))
        click(activity, "YOUR_PLACEMENT_ID")
        val source = "${TUSDK.NETWORK_NAME}: SDK initialized"
        assertEquals(listOf("Placement Ad Sources", false, true), state(activity, source))
        click(activity, source)
        // Tab 3 runs the source test as it renders, so the Reward outcome is already listed.
        assertEquals(listOf("Ad Source Debug", false, true), state(activity, "Reward"))
        for (title in listOf("Placement Ad Sources", "Online Placements")) {
            click(activity, "Back")
            assertEquals(title, state(activity, "")[0])
        }
        // Back on the first tab finishes the screen.
        click(activity, "Back")
        assertTrue(activity.isFinishing)
    }
}
