// Stand-in for the Huawei Mobile Services SDK: starts the ad kit; the stand-in needs no set-up.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public final class HwAds {
    private HwAds() {
    }

    /**
     * This only logs; the real init starts the ads SDK.
     */
    public static void init(Context context) {
        Log.i("HwAds", "init");
    }
}
