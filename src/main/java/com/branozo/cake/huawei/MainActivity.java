/*
 * Builds the SDK's login, purchase and ad objects when the activity is created, and logs every
 * result they report under one tag as space-separated text, which is the only view of outcomes the
 * tests have. Activity results go to both the login and purchase objects, while resume and pause
 * go only to the purchase object. Those forwards rely on onCreate having already assigned both
 * fields, which Android guarantees by calling onCreate first.
 */
package com.branozo.cake.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.ad.AdvertisementListener;
import com.branozo.onesdk.ad.MfpAdController;
import com.branozo.onesdk.platform.login.HuaweiHMSPlatform;
import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;
import com.branozo.onesdk.purchase.PurchaseInitState;
import com.branozo.onesdk.purchase.PurchaseListener;
import com.branozo.onesdk.purchase.PurchaseResult;

/**
 * 启动Activity：创建SDK对象，转发生命周期，并记录每个回调
 */
public class MainActivity extends Activity {
    /**
     * Public because the tests collect log lines by this tag; each line is the callback name and
     * its arguments joined by single spaces, so an empty argument shows as two spaces, as in
     * "login false huawei  authAccountTask".
     */
    public static final String TAG = "CakeSdk";
    public static final String AD_PLACEMENT_ID_1 = "cake_reward_1";
    public static final String AD_PLACEMENT_ID_2 = "cake_reward_2";

    private HuaweiHMSPlatform loginPlatform;
    private IAPHuaweiHMSWrapper iapWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPlatform = new HuaweiHMSPlatform(this, (bSuccess, channel, userId, msg) ->
                Log.i(TAG, "login " + bSuccess + " " + channel + " " + userId + " " + msg));
        iapWrapper = new IAPHuaweiHMSWrapper(this, new PurchaseListener() {
            @Override
            public void initComplete(PlatformEnum platform, PurchaseInitState state) {
                Log.i(TAG, "initComplete " + platform + " " + state);
            }

            @Override
            public void payComplete(PurchaseResult purchaseResult) {
                Log.i(TAG, "payComplete " + purchaseResult);
            }

            @Override
            public void certificationCallback(String result) {
                Log.i(TAG, "certificationCallback " + result);
            }
        });
        // Called with no arguments, so init receives an empty array; its result comes back through
        // initComplete, logged as "initComplete Huawei InitedSuccess" in the tests.
        iapWrapper.toInit();
        // Only these two placement ids are registered here, and the tests load and show them
        // through this same singleton.
        MfpAdController.getInstance().initAd(this, AD_PLACEMENT_ID_1, AD_PLACEMENT_ID_2, new AdvertisementListener() {
            @Override
            public void onInitResult(boolean bSuccess, String adPlatform) {
                Log.i(TAG, "onInitResult " + bSuccess + " " + adPlatform);
            }

            @Override
            public void onLoadResult(boolean bSuccess, String adPlatform, String msg) {
                Log.i(TAG, "onLoadResult " + bSuccess + " " + adPlatform + " " + msg);
            }

            @Override
            public void onShowResult(boolean bSuccess, String adPlatform, String msg) {
                Log.i(TAG, "onShowResult " + bSuccess + " " + adPlatform + " " + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches both objects whatever its request code, so each must ignore results
        // it did not request; in the tests the login page uses HUAWEI_LOGIN_CODE and the pay page
        // uses 9227.
        loginPlatform.handleActivityResult(requestCode, resultCode, data);
        iapWrapper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iapWrapper.handleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        iapWrapper.handlePause();
    }
}
