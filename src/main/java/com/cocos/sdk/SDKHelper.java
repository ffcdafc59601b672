/*
 * Connects the Cocos script layer to the QuickGameManager account and payment SDK, a
 * rewarded-video ad, and AppsFlyer ad-revenue logging. One SDKHelper, reached through getInstance,
 * receives the activity's lifecycle events. Its onCreate stores the activity, gets the manager,
 * and registers a JsbBridge callback that routes the script calls Init, Login, Logout, Pay and AD
 * to methods here. Results return to script through JsbBridge.sendToScript as onInit, onLogin,
 * onLogout and onADReward. Init must run before AD, because only Init creates the ad object.
 */
package com.cocos.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.cocos.lib.JsbBridge;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUAdRevenueListener;
import com.torvolia.core.api.TUShowConfig;
import com.torvolia.rewardvideo.api.TURewardVideoAd;
import com.torvolia.rewardvideo.api.TURewardVideoListener;

import java.util.HashMap;

public class SDKHelper {
    /**
     * Set in onCreate and passed to every SDK call, so onCreate must run before any of them.
     */
    private Activity mActivity;
    private QuickGameManager sdkInstance;

    /**
     * The single shared helper, created on the first getInstance call.
     */
    private static SDKHelper _instance;

    private Bundle mSavedInstanceState;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        mSavedInstanceState = savedInstanceState;
        Log.e("SDK", "onCreate");
        // Script calls are matched by exact, case-sensitive name, and unknown names are silently
        // ignored. Only Pay and AD receive param.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String funcName, String param) {
                Log.d("SDK", "funcName " + funcName + "  " + (param == null ? "" : param));
                switch (funcName) {
                    case "Init":
                        SDKHelper.this.Init();
                        return;
                    case "Login":
                        SDKHelper.this.Login();
                        return;
                    case "Logout":
                        SDKHelper.this.Logout();
                        return;
                    case "Pay":
                        SDKHelper.this.Pay(param);
                        return;
                    case "AD":
                        SDKHelper.this.AD(param);
                        return;
                    default:
                        return;
                }
            }
        });
        // sdkInstance is assigned here. onStart, onPause, onResume, onStop, onDestroy and
        // onActivityResult all dereference it, so they assume onCreate has already run.
        sdkInstance = QuickGameManager.getInstance();
        sdkInstance.onCreate(mActivity);
    }

    public void onStart() {
        sdkInstance.onStart(mActivity);
    }

    public void onPause() {
        sdkInstance.onPause(mActivity);
    }

    public void onResume() {
        sdkInstance.onResume(mActivity);
    }

    /**
     * This event has no SDK counterpart in this code and is ignored, as are the other methods here
     * with empty bodies.
     */
    public void onNewIntent(Intent intent) {

    }

    public void onStop() {
        sdkInstance.onStop(mActivity);
    }

    public void onDestroy() {
        sdkInstance.onDestroy(mActivity);
    }

    public void onRestart() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }


    /**
     * Creates the helper on first use. GameActivity.onCreate is the first caller in the shown
     * flow.
     */
    static SDKHelper getInstance() {
        if (_instance == null) {
            _instance = new SDKHelper();
        }
        return _instance;
    }

    private void initSDK() {

    }

    /**
     * Initialises the manager with a product code and registers the account callbacks, then
     * creates the rewarded video and starts loading it. Calling Init again builds a new ad object
     * that replaces the old one.
     */
    public void Init() {
        sdkInstance.init(mActivity, "YOUR_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess, String msg) {
                // Only a successful init reaches script. A failure is just logged, and the script
                // receives no onInit.
                if (isSuccess) {
                    JsbBridge.sendToScript("onInit");
                } else {
                    Log.e("SDK", "init error " + msg);
                }
            }

            @Override
            public void onGooglePlaySub(String oldProductId, String purchaseToken, boolean voucher, boolean manage) {

            }

            @Override
            public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
                int code = userHolder.getStateCode();
                // state code 1 means a successful login
                if (code == 1) {
                    String uid = userData.getUid();
                    String token = userData.getToken();
                    // Sends a JSON object with string fields uid and token; for example, uid 42
                    // and token abc become those two fields.
                    HashMap<String, String> user = new HashMap<>();
                    user.put("uid", uid);
                    user.put("token", token);
                    JsbBridge.sendToScript("onLogin", JSON.toJSONString(user));
                } else {
                    Log.e("SDK", "登录错误");
                }
                // Runs after every login callback, whether the state code was 1 or not.
                sdkInstance.showFloatView(mActivity);
            }

            @Override
            public void onLogout() {
                JsbBridge.sendToScript("onLogout");
            }

        });

        // The ad is kept in mRewardVideoAd so that AD can check whether it is ready and show it.
        mRewardVideoAd = new TURewardVideoAd(mActivity, "YOUR_PLACEMENT_ID");
        mRewardVideoAd.setAdListener(new TURewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            /**
             * video start play; preload the next ad
             */
            @Override
            public void onRewardedVideoAdPlayStart(TUAdInfo adInfo) {
                mRewardVideoAd.load();
            }

            /**
             * video play error
             */
            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, TUAdInfo adInfo) {
                Log.e("SDK", "onRewardedVideoAdPlayFailed: " + errorCode.getPlatformMSG());
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("SDK", "onRewardedVideoAdPlayFailed: " + adError.getPlatformMSG());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(TUAdInfo adInfo) {
            }

            /**
             * video will reward; pass the custom extra back to the script
             */
            @Override
            public void onReward(TUAdInfo adInfo) {
                // The custom extra is the param that AD passed to showCustomExt, which lets the
                // script match the reward to its request.
                JsbBridge.sendToScript("onADReward", adInfo.getShowCustomExt());

            }

            @Override
            public void onRewardedVideoAdPlayClicked(TUAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(TUAdInfo adInfo) {

            }
        });
        mRewardVideoAd.setAdRevenueListener(new TUAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(TUAdInfo tuAdInfo) {
                // Each paid impression is forwarded to AppsFlyer as ad revenue.
                handleAppsFlyerRevenueReport(tuAdInfo);
            }
        });
        // This is the first load. Later loads happen when a video starts playing or when AD finds
        // no video ready.
        mRewardVideoAd.load();
    }

    /**
     * Builds an AppsFlyer revenue record from the ad's network name, currency and publisher
     * revenue, tagged with the mediation network constant. It is logged with an empty
     * extra-parameter map.
     */
    public void handleAppsFlyerRevenueReport(TUAdInfo tuAdInfo) {
        HashMap<String, Object> additionalParam = new HashMap<>();

        AFAdRevenueData adRevenueData = new AFAdRevenueData(
                tuAdInfo.getNetworkName(),
                MediationNetwork.TOPON,
                tuAdInfo.getCurrency(),
                tuAdInfo.getPublisherRevenue());
        AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, additionalParam);
    }

    TURewardVideoAd mRewardVideoAd;

    /**
     * Shows a video only if one is ready; otherwise it starts a load and shows nothing.
     * onRewardedVideoAdLoaded is empty, so the script has to call AD again later.
     */
    public void AD(String param) {
        Log.e("SDK", "AD " + param);
        if (mRewardVideoAd.isAdReady()) {
            Log.e("SDK", "mRewardVideoAd.isAdReady()");

            // A non-null param travels with the show as its custom extra and comes back in
            // onADReward.
            if (param != null) {
                final TUShowConfig showConfig = new TUShowConfig.Builder()
                        .showCustomExt(param)
                        .build();
                mRewardVideoAd.show(mActivity, showConfig);
            }else{
                mRewardVideoAd.show(mActivity);
            }
        } else {
            Log.e("SDK", "mRewardVideoAd.load");
            mRewardVideoAd.load();
        }
    }

    public void Login() {
        sdkInstance.login(mActivity);
    }

    public void Logout() {
        sdkInstance.logout(mActivity);
    }

    /**
     * Builds an order and a role from the script's JSON and hands both to the SDK payment flow.
     */
    public void Pay(String param) {
        Log.d("SDK", "pay " + param);

        // param must be a JSON object in which productPrice is a string, such as "0.99" parsed to
        // 0.99, and roleInfo is a nested JSON string. A missing key or a non-string price throws
        // here, and pay is never called.
        HashMap payInfo = JSON.parseObject(param, HashMap.class);
        String cpOrderNo = (String) payInfo.get("cpOrderNo");
        String channelProductId = (String) payInfo.get("channelProductId");
        String productName = (String) payInfo.get("productName");
        double productPrice = Double.parseDouble((String) payInfo.get("productPrice"));
        HashMap roleInfo = JSON.parseObject((String) payInfo.get("roleInfo"), HashMap.class);


        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setProductOrderId(cpOrderNo);
        orderInfo.setGoodsId(channelProductId);
        orderInfo.setOrderSubject(productName);
        orderInfo.setAmount(productPrice);
        // Every order uses the fixed currency USD.
        orderInfo.setSuggestCurrency("USD");

        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId((String) roleInfo.get("pid"));
        // sid and level pass through toString, so they may be numbers or strings (level 12 becomes
        // "12"). pid, player_name and server_name must be strings.
        role.setServerId(roleInfo.get("sid").toString());
        role.setRoleName((String) roleInfo.get("player_name"));
        role.setRoleLevel(roleInfo.get("level").toString());
        role.setServerName((String) roleInfo.get("server_name"));

        // Payment outcomes are only logged; nothing is sent back to script from these callbacks.
        sdkInstance.pay(mActivity, orderInfo, role, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String cpOrderId, String googleOrderId, String googleToken, String msg) {
                Log.e("SDK", "onPaySuccess " + cpOrderId + " " + googleOrderId + " " + googleToken + " " + msg);
            }

            @Override
            public void onPayFailed(String cpOrderId, String googleOrderId, String msg) {
                Log.e("SDK", "onPayFailed " + cpOrderId + " " + googleOrderId + " " + msg);
            }

            @Override
            public void onPayCancel(String cpOrderId, String googleOrderId, String msg) {

            }
        });
    }

    public void getAuthenticationBean() {

    }
}
