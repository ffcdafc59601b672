/*
 * Hosts the game as an Android activity and passes every lifecycle, result, permission and focus
 * callback it overrides to the shared SDKHelper. Most methods let the base AppActivity handle the
 * event first and then call the helper with the same arguments. onCreate reverses that order
 * because SDKHelper.onCreate stores the activity and obtains the SDK manager. The helper's other
 * forwarding methods depend on those values, so onCreate has to reach the helper before anything
 * else does.
 */
package com.cocos.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.game.AppActivity;

public class GameActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call must come before super.onCreate. It registers the JsbBridge callback and sets
        // mActivity and sdkInstance, which later SDKHelper calls dereference.
        SDKHelper.getInstance().onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKHelper.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKHelper.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKHelper.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKHelper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKHelper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKHelper.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKHelper.getInstance().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKHelper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKHelper.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Activity results go to the QuickGameManager unchanged through SDKHelper.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKHelper.getInstance().onWindowFocusChanged(hasFocus);
    }
}
