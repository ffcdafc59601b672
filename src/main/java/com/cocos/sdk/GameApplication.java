/*
 * At process start, this runs the ad SDK's integration check, sets personalized-ad status to 1,
 * and then initialises the SDK with an app id and key.
 */
package com.cocos.sdk;

import android.app.Application;
import android.util.Log;

import com.torvolia.core.api.TUSDK;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SDK", "初始化ATSDK");
        TUSDK.integrationChecking(getApplicationContext());
        TUSDK.setPersonalizedAdStatus(1);

        TUSDK.init(this, "YOUR_APP_ID", "YOUR_APP_KEY");
    }
}
