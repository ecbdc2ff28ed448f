// Stand-in for the Huawei Mobile Services SDK: hands out the JosApps and app-update clients. JosApps
// init succeeds and the update check finds no update, unless a test's own call sets these fields.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

public final class JosApps {
    /** Status code that JosAppsClient.init fails with; 0 means it succeeds. */
    public static int initErrorCode = 0;
    /** The newer version that the store offers, or null. */
    public static ApkUpgradeInfo availableUpdate = null;
    /** The anti-addiction callback of the last init; a test calls it to stand for play time running out. */
    public static AntiAddictionCallback antiAddictionCallback;

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
