// Stand-in for the login and pay SDK's login state: state code 1 is a successful login.
package com.torrora.android.sdk.model

class QGUserHolder {
    var stateCode = 0
}
