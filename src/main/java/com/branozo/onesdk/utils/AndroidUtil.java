/*
 * Finishes the activity and those below it with the same affinity, then kills the process, so no
 * code after quit runs.
 */
package com.branozo.onesdk.utils;

import android.app.Activity;
import android.os.Process;

public class AndroidUtil {
    /**
     * 退出游戏
     */
    public static void quit(Activity activity) {
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
