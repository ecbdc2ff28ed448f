// Stand-in for the Huawei Mobile Services SDK: the ad kit's settings.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    private boolean userInfoEnabled;
    private int logLevel;

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    public void initLog(boolean enable, int level) {
        logLevel = enable ? level : 0;
    }
}
