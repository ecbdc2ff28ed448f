/*
 * Follows a purchase from the pay page through restore and finish, plus the cancel and signed-out
 * cases. Each result is read as the PurchaseResult JSON in the last payComplete log line. The
 * ADULT account is set before launch() wherever the pay page must open.
 */
package com.branozo.cake.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PurchaseTest extends SdkTestBase {
    /**
     * Returns the page the purchase opened, or null if it opened none.
     */
    private ShadowActivity.IntentForResult buy(String gameOrderId) {
        IAPHuaweiHMSWrapper.getInstance().toPurchase("coin_60", "60 coins", "6.00", gameOrderId, "payload", "{}");
        idle();
        return openedPage();
    }

    /**
     * Fails the test unless the last logged line is a payComplete, then parses the JSON after that
     * prefix.
     */
    private JSONObject lastPayComplete() throws Exception {
        assertTrue(lastCallback().startsWith("payComplete "));
        return new JSONObject(lastCallback().substring("payComplete ".length()));
    }

    @Test
    public void paidPurchaseIsRestoredUntilFinished() throws Exception {
        AccountAuthManager.signedIn = ADULT;
        launch();
        ShadowActivity.IntentForResult payPage = buy("order-1");
        assertEquals(9227, payPage.requestCode);
        // The pay page carries the game's payload and order id joined by "|", so "payload" and
        // "order-1" give "payload|order-1".
        assertEquals("payload|order-1", payPage.intent.getStringExtra("developerPayload"));
        // Return code 0 on a copy of the page's own intent is what the wrapper reports as Success.
        answer(payPage, new Intent(payPage.intent).putExtra(IapClient.EXTRA_RETURN_CODE, 0));
        JSONObject paid = lastPayComplete();
        assertEquals("Success", paid.getString("state"));
        assertEquals("coin_60", paid.getString("productId"));
        assertEquals("order-1", paid.getString("orderId"));

        IAPHuaweiHMSWrapper.getInstance().toRestore();
        idle();
        JSONObject restored = lastPayComplete();
        assertEquals("Success", restored.getString("state"));
        assertEquals("order-1", restored.getString("orderId"));
        String purchaseData = new JSONObject(restored.getString("originalData")).getString("inAppPurchaseData");
        String token = new JSONObject(purchaseData).getString("purchaseToken");

        // A finish with the token alone, with no idle() before the restore, leaves the purchase in
        // place: the restore still reports Success.
        IAPHuaweiHMSWrapper.getInstance().toFinish("{\"purchaseToken\":\"" + token + "\"}");
        IAPHuaweiHMSWrapper.getInstance().toRestore();
        idle();
        assertEquals("Success", lastPayComplete().getString("state"));

        // With orderId added and idle() run, the purchase is gone, and restore then reports Fail
        // with its list-size reason.
        IAPHuaweiHMSWrapper.getInstance().toFinish("{\"purchaseToken\":\"" + token + "\",\"orderId\":\"order-1\"}");
        idle();
        IAPHuaweiHMSWrapper.getInstance().toRestore();
        idle();
        JSONObject none = lastPayComplete();
        assertEquals("Fail", none.getString("state"));
        assertEquals("restore getInAppPurchaseDataList size is 0", none.getString("reason"));
    }

    @Test
    public void payPageWithoutPaymentIsACancel() throws Exception {
        AccountAuthManager.signedIn = ADULT;
        launch();
        answer(buy("order-2"), new Intent());
        assertEquals("Cancel", lastPayComplete().getString("state"));
    }

    @Test
    public void purchaseWhileNotSignedInFailsAndOpensSignIn() throws Exception {
        launch();
        IAPHuaweiHMSWrapper.getInstance().toPurchase("coin_60", "60 coins", "6.00", "order-3", "payload", "{}");
        // The result is read before any idle(), so the failure with code "60050" must be logged
        // inside toPurchase itself; the sign-in page under request code 9225 opens only after
        // idle().
        JSONObject failed = lastPayComplete();
        assertEquals("Fail", failed.getString("state"));
        assertEquals("60050", failed.getString("code"));
        idle();
        ShadowActivity.IntentForResult page = openedPage();
        assertEquals(9225, page.requestCode);
        assertEquals(AccountAuthService.ACTION_SIGN_IN, page.intent.getAction());
    }
}
