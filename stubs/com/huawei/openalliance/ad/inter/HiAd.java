// Stand-in for the Huawei Mobile Services SDK: the ad kit's settings; the stand-in keeps no user info
// and writes no log of its own, so both settings are accepted and change nothing.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    /**
     * The context is ignored here, unlike HMS, which uses it.
     */
    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initLog(boolean enable, int level) {
    }
}
