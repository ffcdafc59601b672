/*
 * An activity that runs VK ID authorization as soon as it is created and hands the outcome back to
 * whoever started it. Launcher.start opens it for a result with request code 1211. onCreate shows
 * a loading view and calls login. On success the result carries "uid" and "token" extras; a user
 * cancel finishes with a cancel result, and any other failure finishes with its description.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail

class VKLoginHelper: BaseActivity() {
    companion object Launcher {

        @JvmStatic
        fun start(activity: Activity) {
            // 1211 is the request code of the VK login result
            activity.startActivityForResult(Intent(activity, VKLoginHelper::class.java), 1211)
        }
    }

    fun login(activity : FragmentActivity) {
        val vkId = VKID(activity)
        vkId.authorize(activity, object : VKID.AuthCallback {
            override fun onSuccess(token: AccessToken) {
                val userId = token.userID
                val userToken = token.token
                Log.d("GSVKLogin", "onSuccess userid=$userId")
                val intent = Intent()
                intent.putExtra("uid", userId)
                intent.putExtra("token", userToken)
                finishWithOK(intent)
            }

            // A cancel is kept apart from other failures, so the caller gets a cancel result
            // instead of an error message.
            override fun onFail(fail: VKIDAuthFail) {
                if(fail is VKIDAuthFail.Canceled) {
                    Log.d("GSVKLogin", "cancel")
                    finishWithCancel()
                } else {
                    Log.w("GSVKLogin", "error " + fail.description)
                    finishWithFail(fail.description)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        // The callbacks call finishWithOK, finishWithCancel and finishWithFail on this activity
        // itself, whatever activity is passed to login.
        login(this)
    }

}
