// Stand-in for the login and pay SDK (sign-in and billing services are not rebuilt). Login runs
// through the project's VKLoginHelper; pay always answers unpaid.
package com.torrora.android.sdk

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.thirdlogin.VKLoginHelper

class QuickGameManager private constructor() {
    interface SDKCallback {
        fun onInitFinished(isSuccess: Boolean, msg: String?)
        fun onGooglePlaySub(oldProductId: String?, purchaseToken: String?, voucher: Boolean, manage: Boolean)
        fun onLoginFinished(userData: QGUserData?, userHolder: QGUserHolder)
        fun onLogout()
    }

    interface QGPaymentCallback {
        fun onPaySuccess(cpOrderId: String?, googleOrderId: String?, googleToken: String?, msg: String?)
        fun onPayFailed(cpOrderId: String?, googleOrderId: String?, msg: String?)
        fun onPayCancel(cpOrderId: String?, googleOrderId: String?, msg: String?)
    }

    private var callback: SDKCallback? = null
    var lastOrder: QGOrderInfo? = null
        private set
    var lastRole: QGRoleInfo? = null
        private set

    fun onCreate(activity: Activity) = log("onCreate")
    fun onStart(activity: Activity) = log("onStart")
    fun onPause(activity: Activity) = log("onPause")
    fun onResume(activity: Activity) = log("onResume")
    fun onStop(activity: Activity) = log("onStop")
    fun onDestroy(activity: Activity) = log("onDestroy")
    fun showFloatView(activity: Activity) = log("showFloatView")

    fun init(activity: Activity, productCode: String, callback: SDKCallback) {
        this.callback = callback
        callback.onInitFinished(true, productCode)
    }

    fun login(activity: Activity) {
        VKLoginHelper.start(activity)
    }

    fun logout(activity: Activity) {
        callback?.onLogout()
    }

    fun pay(activity: Activity, order: QGOrderInfo, role: QGRoleInfo, callback: QGPaymentCallback) {
        lastOrder = order
        lastRole = role
        callback.onPayFailed(order.productOrderId, null, "unpaid")
    }

    /** Request code 1211 is VKLoginHelper's login result: RESULT_OK carries uid and token. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult $requestCode $resultCode")
        if (requestCode != 1211) return
        val holder = QGUserHolder()
        var user: QGUserData? = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            user = QGUserData()
            user.uid = data.getStringExtra("uid")
            user.token = data.getStringExtra("token")
            holder.stateCode = 1
        } else {
            holder.stateCode = 2
        }
        callback?.onLoginFinished(user, holder)
    }

    private fun log(event: String) {
        Log.d(TAG, event)
    }

    companion object {
        const val TAG = "QuickGameManager"
        private val instance = QuickGameManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
