/*
 * Checks the real-name results that the purchase wrapper reports through certificationCallback,
 * and the privacy alert and anti-addiction exit handled at launch. The signed-in account and the
 * init error code are set before launch() so that start-up sees them.
 */
package com.branozo.cake.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.game.HuaweiGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class CertificationTest extends SdkTestBase {
    @Test
    public void realNamePlayerInfoIsReportedAtOnce() {
        AccountAuthManager.signedIn = ADULT;
        launch();
        IAPHuaweiHMSWrapper.getInstance().toGetCertificationInfo("{\"not_to_certification\":false}");
        idle();
        // A real-name player gets realName 1 straight away, with no page opened.
        assertEquals("certificationCallback {\"type\":\"info\",\"realName\":1,\"state\":-1,\"detail\":\"IsRealName\"}", lastCallback());
    }

    @Test
    public void playerNotRealNameOpensTheCertificationPage() {
        AccountAuthManager.signedIn = NOT_REAL_NAME;
        launch();
        IAPHuaweiHMSWrapper.getInstance().toCheckCertification("{\"not_to_certification\":false}");
        idle();
        ShadowActivity.IntentForResult page = openedPage();
        // The certification page is started for a result under request code 9224; answering it
        // with an empty intent reports realName 0.
        assertEquals(9224, page.requestCode);
        assertEquals(HuaweiGame.ACTION_CERTIFICATION, page.intent.getAction());
        answer(page, new Intent());
        assertEquals("certificationCallback {\"type\":\"check\",\"realName\":0,\"state\":-1,\"detail\":\"RealName is false\"}", lastCallback());
    }

    @Test
    public void privacyAlertOn7401ReinitialisesOnYes() {
        // With init error code 7401, launch shows the privacy alert instead of finishing init, so
        // the BuoyClient log must still be empty.
        JosApps.initErrorCode = 7401;
        launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(alert);
        assertEquals("华为隐私协议", shadow.getTitle().toString());
        assertEquals("需要同意华为隐私协议才能继续游戏。", shadow.getMessage().toString());
        assertEquals("同意", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("BuoyClient").isEmpty());

        // The error code is cleared before the agree button is pressed, so the init it restarts
        // succeeds and the float window is then shown.
        JosApps.initErrorCode = 0;
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("float window shown", ShadowLog.getLogsForTag("BuoyClient").get(0).msg);
    }

    @Test
    public void antiAddictionExitReportsDuration() {
        launch();
        // Calls the callback captured during launch directly; the detail field holds a second JSON
        // object as an escaped string.
        JosApps.antiAddictionCallback.onExit();
        assertEquals("certificationCallback {\"type\":\"duration\",\"realName\":0,\"state\":-1,"
                + "\"detail\":\"{\\\"realName\\\":0,\\\"isAdult\\\":-2,\\\"duration\\\":20000}\"}", lastCallback());
    }
}
