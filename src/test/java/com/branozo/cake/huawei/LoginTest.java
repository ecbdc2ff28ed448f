/*
 * Covers the sign-in page and silent sign-in through the login singleton. Results are read from
 * the "login" lines MainActivity logs, and pages from openedPage().
 */
package com.branozo.cake.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.branozo.onesdk.platform.login.HuaweiHMSPlatform;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends SdkTestBase {
    /**
     * gameType 1 opens the sign-in page at once; gameType 0 tries a silent sign-in first, as the
     * tests below show.
     */
    private static final String INTERACTIVE = "{\"gameType\":1,\"needCallback\":true}";
    private static final String SILENT = "{\"gameType\":0,\"needCallback\":true}";

    @Test
    public void interactiveSignInReportsThePlayer() {
        launch();
        HuaweiHMSPlatform.getInstance().toLogin(INTERACTIVE);
        idle();
        ShadowActivity.IntentForResult page = openedPage();
        assertEquals(HuaweiHMSPlatform.HUAWEI_LOGIN_CODE, page.requestCode);
        assertEquals(AccountAuthService.ACTION_SIGN_IN, page.intent.getAction());
        answer(page, new Intent().putExtra(AccountAuthService.EXTRA_ACCOUNT, ADULT));
        // The user id is the player id p1, and the JSON lists the account fields, then user_id and
        // user_name last, the two keys that appendLoginUserInfoJson puts.
        assertEquals("login true huawei p1 {\"name\":\"Ann\",\"id\":\"p1\",\"old_open_id\":\"p1\",\"new_open_id\":\"open1\","
                + "\"union_id\":\"union1\",\"access_token\":\"token1\",\"user_id\":\"p1\",\"user_name\":\"Ann\"}", lastCallback());
    }

    @Test
    public void pageWithoutAccountReportsFailure() {
        launch();
        HuaweiHMSPlatform.getInstance().toLogin(INTERACTIVE);
        idle();
        answer(openedPage(), new Intent());
        // A failure has an empty user id, hence the two spaces, and the reason in msg.
        assertEquals("login false huawei  authAccountTask is null or not success 2012", lastCallback());
    }

    @Test
    public void silentSignInBeforeAnyFallsBackToThePage() {
        launch();
        HuaweiHMSPlatform.getInstance().toLogin(SILENT);
        idle();
        ShadowActivity.IntentForResult page = openedPage();
        assertEquals(HuaweiHMSPlatform.HUAWEI_LOGIN_CODE, page.requestCode);
        assertEquals(AccountAuthService.ACTION_SIGN_IN, page.intent.getAction());
        // The fallback only opens the page; no login result is logged until the page is answered.
        assertTrue(callbacks().stream().noneMatch(c -> c.startsWith("login")));
    }

    @Test
    public void silentSignInAfterSignInReportsUnionIdWithoutPlayerId() {
        launch();
        HuaweiHMSPlatform.getInstance().toLogin(INTERACTIVE);
        idle();
        signInThroughPage(NOT_REAL_NAME);
        HuaweiHMSPlatform.getInstance().toLogin(SILENT);
        idle();
        // No page opens this time, and with NOT_REAL_NAME's empty player id, both userId and id
        // report the union id union2.
        assertEquals(null, openedPage());
        assertTrue(lastCallback().startsWith("login true huawei union2 {\"name\":\"Bob\",\"id\":\"union2\""));
        assertEquals(2, callbacks().stream().filter(c -> c.startsWith("login true")).count());
    }
}
