// Stand-in for the Huawei Mobile Services SDK: the store's update check and its update dialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /**
     * This answers at once from JosApps.availableUpdate; the real check asks the store over the
     * network.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (JosApps.availableUpdate != null) {
            intent.putExtra("updatesdk_update_info", JosApps.availableUpdate);
        }
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.version + " is available.")
                .setCancelable(!forceUpdate)
                .show();
    }
}
