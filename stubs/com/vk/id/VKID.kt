// Stand-in for VK ID sign-in (not served; sign-in is not rebuilt): authorize answers with the
// outcome that its caller set beforehand, cancelled when none was set.
package com.vk.id

import android.app.Activity
import android.content.Context

class AccessToken(val userID: String, val token: String)

sealed class VKIDAuthFail(val description: String) {
    class Canceled : VKIDAuthFail("canceled")
    class Failed(description: String) : VKIDAuthFail(description)
}

class VKID(context: Context) {
    interface AuthCallback {
        fun onSuccess(token: AccessToken)
        fun onFail(fail: VKIDAuthFail)
    }

    fun authorize(activity: Activity, callback: AuthCallback) {
        val token = nextToken
        if (token != null) callback.onSuccess(token) else callback.onFail(nextFail ?: VKIDAuthFail.Canceled())
    }

    companion object {
        /** The next answer: a token for success, else the fail (null: cancelled). */
        var nextToken: AccessToken? = null
        var nextFail: VKIDAuthFail? = null
    }
}
