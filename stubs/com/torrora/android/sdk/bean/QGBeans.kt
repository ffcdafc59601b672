// Stand-in for the login and pay SDK's beans: plain holders of what SDKHelper sets and reads.
package com.torrora.android.sdk.bean

class QGOrderInfo {
    var productOrderId: String? = null
    var goodsId: String? = null
    var orderSubject: String? = null
    var amount = 0.0
    var suggestCurrency: String? = null
}

class QGRoleInfo {
    var roleId: String? = null
    var serverId: String? = null
    var roleName: String? = null
    var roleLevel: String? = null
    var serverName: String? = null
}

class QGUserData {
    var uid: String? = null
    var token: String? = null
}
