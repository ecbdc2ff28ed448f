// Stand-in for the Huawei Mobile Services SDK: the game's float window (buoy); it only logs.
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    private static final String TAG = "BuoyClient";

    public void showFloatWindow() {
        Log.i(TAG, "float window shown");
    }

    public void hideFloatWindow() {
        Log.i(TAG, "float window hidden");
    }
}
