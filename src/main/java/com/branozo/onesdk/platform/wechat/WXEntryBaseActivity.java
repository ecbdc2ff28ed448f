/*
 * Logs the intent it was started with and finishes inside onCreate, so it never shows a screen of
 * its own.
 */
package com.branozo.onesdk.platform.wechat;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 微信分享/登录返回的Activity：收到微信的intent后回到游戏
 */
public class WXEntryBaseActivity extends Activity {
    private static final String TAG = "WXEntryBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "WeChat returned: " + getIntent());
        finish();
    }
}
