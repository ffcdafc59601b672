/*
 * Gives the SDK's screens one loading indicator and three ways to end. Each finish method sets the
 * result that the starting activity receives and then calls finish(), so a caller gets one of
 * three outcomes: RESULT_OK with the given intent, RESULT_CANCELED with no data, or RESULT_FAIL
 * with a message extra.
 */
package com.torrora.android.sdk.base

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R

/**
 * Base of the SDK's screens: a loading indicator and the three ways to finish with a result.
 */
open class BaseActivity : FragmentActivity() {

    /** Shows the loading indicator of qg_activity_main with the message until the screen finishes. */
    fun showLoading(message: String) {
        // Both views must be in the current content view; if they are not, findViewById returns
        // null and the !! throws.
        findViewById<TextView>(R.id.qg_loading_message)!!.text = message
        findViewById<View>(R.id.qg_loading)!!.visibility = View.VISIBLE
    }

    fun finishWithOK(intent: Intent) {
        // The result is set before finish() so that it is the one delivered to the caller.
        setResult(RESULT_OK, intent)
        finish()
    }

    fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Finishes with RESULT_FAIL and the message under EXTRA_MESSAGE. */
    fun finishWithFail(message: String) {
        setResult(RESULT_FAIL, Intent().putExtra(EXTRA_MESSAGE, message))
        finish()
    }

    companion object {
        /**
         * RESULT_FIRST_USER is the first code left for apps, so RESULT_FAIL never collides with
         * RESULT_OK or RESULT_CANCELED.
         */
        const val RESULT_FAIL = RESULT_FIRST_USER
        const val EXTRA_MESSAGE = "message"
    }
}
