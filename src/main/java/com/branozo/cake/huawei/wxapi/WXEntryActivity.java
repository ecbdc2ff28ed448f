package com.branozo.cake.huawei.wxapi;

import com.branozo.onesdk.platform.wechat.WXEntryBaseActivity;

/**
 * @brief 微信回调activity
 */

public class WXEntryActivity extends WXEntryBaseActivity {

}
