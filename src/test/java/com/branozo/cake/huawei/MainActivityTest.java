/*
 * Checks that launch() alone creates both singletons, logs the purchase and ad init results, and
 * shows the float window, whose log line comes under the BuoyClient tag.
 */
package com.branozo.cake.huawei;

import static org.junit.Assert.assertTrue;

import com.branozo.onesdk.platform.login.HuaweiHMSPlatform;
import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends SdkTestBase {
    @Test
    public void startCreatesAndInitialisesTheSdk() {
        launch();
        assertTrue(HuaweiHMSPlatform.getInstance() != null);
        assertTrue(IAPHuaweiHMSWrapper.getInstance() != null);
        assertTrue(callbacks().contains("initComplete Huawei InitedSuccess"));
        assertTrue(callbacks().contains("onInitResult true huaweiad"));
        assertTrue(ShadowLog.getLogsForTag("BuoyClient").get(0).msg.equals("float window shown"));
    }
}
