/*
 * Plays out VKLoginHelper as Android would. A plain activity calls start(), the test builds the
 * screen from the intent it asked to start, and then reads the result the screen set. The token or
 * failure queued on VKID decides which of BaseActivity's three finishes the screen takes.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.view.View
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class VKLoginHelperTest {

    /** Starts the screen as start() asks Android to, and returns it once it has finished. */
    private fun login(token: AccessToken?, fail: VKIDAuthFail?): ShadowActivity {
        VKID.nextToken = token
        VKID.nextFail = fail
        // Any activity works as the caller; it only records what start() asks Android to launch.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VKLoginHelper.start(caller)
        val started = shadowOf(caller).nextStartedActivityForResult
        // start() must ask for a result with this request code.
        assertEquals(1211, started.requestCode)
        val screen = Robolectric.buildActivity(VKLoginHelper::class.java, started.intent).setup().get()
        // The screen finishes within setup, with the loading view still visible.
        assertEquals(true, screen.isFinishing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.qg_loading)!!.visibility)
        return shadowOf(screen)
    }

    @Test
    fun finishesWithTheVkOutcome() {
        val ok = login(AccessToken("1001", "tok"), null)
        assertEquals(Activity.RESULT_OK, ok.resultCode)
        // On success, uid and token come back as string extras.
        assertEquals(listOf("1001", "tok"), listOf("uid", "token").map { ok.resultIntent.getStringExtra(it) })

        // No token and no failure counts as a cancel.
        assertEquals(Activity.RESULT_CANCELED, login(null, null).resultCode)

        val failed = login(null, VKIDAuthFail.Failed("no network"))
        assertEquals(BaseActivity.RESULT_FAIL, failed.resultCode)
        assertEquals("no network", failed.resultIntent.getStringExtra(BaseActivity.EXTRA_MESSAGE))
    }
}
