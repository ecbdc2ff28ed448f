/*
 * Runs the game's calls in order against one launched activity and prints each step. It asserts
 * nothing; the printed transcript is its whole output. Every SDK call is followed by idle() so
 * that posted results are logged before the next step.
 */
package com.branozo.cake.huawei;

import android.content.Intent;

import com.branozo.cake.huawei.wxapi.WXEntryActivity;
import com.branozo.onesdk.ad.MfpAdController;
import com.branozo.onesdk.platform.login.HuaweiHMSPlatform;
import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;
import com.branozo.onesdk.purchase.common.CipherUtil;
import com.huawei.hms.iap.IapClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Android (Robolectric) launches the start activity, then this plays the game's
 * scripts, calling the SDK through its singletons, and answers the pages that the SDK opens as a
 * user would. The log goes to the console.
 */
public class GameExample extends SdkTestBase {
    @Test
    public void play() throws Exception {
        // Robolectric then copies every log line to the console, while still keeping it for
        // callbacks().
        ShadowLog.stream = System.out;
        launch();

        step("login: the sign-in page opens, the user signs in");
        HuaweiHMSPlatform.getInstance().toLogin("{\"gameType\":1,\"needCallback\":true}");
        idle();
        // Answers the sign-in page that toLogin opened, using the ADULT account.
        signInThroughPage(ADULT);

        step("rewarded ad: load, isReady, show");
        MfpAdController ads = MfpAdController.getInstance();
        ads.loadAd(MainActivity.AD_PLACEMENT_ID_1);
        idle();
        System.out.println("isReady " + ads.isReady(MainActivity.AD_PLACEMENT_ID_1));
        ads.showAd(MainActivity.AD_PLACEMENT_ID_1);
        idle();

        step("purchase: billing was checked before the sign-in, so the first try fails and checks again");
        IAPHuaweiHMSWrapper iap = IAPHuaweiHMSWrapper.getInstance();
        iap.toPurchase("coin_60", "60 coins", "6.00", "order-1", "payload", "{}");
        idle();
        step("purchase again: the pay page opens, the user cancels");
        iap.toPurchase("coin_60", "60 coins", "6.00", "order-1", "payload", "{}");
        idle();
        // An empty result intent carries no return code, and the wrapper reports that as Cancel,
        // as PurchaseTest checks.
        answer(openedPage(), new Intent());
        step("purchase again: the user pays (only this example's own call says so)");
        iap.toPurchase("coin_60", "60 coins", "6.00", "order-2", "payload", "{}");
        idle();
        ShadowActivity.IntentForResult payPage = openedPage();
        // Copying the pay page's own intent keeps its extras, and return code 0 is added to make
        // this a paid result.
        answer(payPage, new Intent(payPage.intent).putExtra(IapClient.EXTRA_RETURN_CODE, 0));

        step("restore, finish the purchase, restore again");
        iap.toRestore();
        idle();
        // The last callback is "payComplete " followed by PurchaseResult JSON; its originalData is
        // JSON text, and its inAppPurchaseData is JSON text again, so three parses are needed to
        // reach the token.
        JSONObject restored = new JSONObject(new JSONObject(lastCallback().substring("payComplete ".length())).getString("originalData"));
        JSONObject purchase = new JSONObject(restored.getString("inAppPurchaseData"));
        // Sends both purchaseToken and orderId and idles before restoring; in PurchaseTest, a
        // finish with the token alone and no idle left the purchase restorable.
        iap.toFinish(new JSONObject().put("purchaseToken", purchase.getString("purchaseToken")).put("orderId", "order-2").toString());
        idle();
        iap.toRestore();
        idle();

        step("certification info");
        iap.toGetCertificationInfo("{\"not_to_certification\":false}");
        idle();

        step("signature check of the purchase with the game's key (the stand-in store signs with a key of its own: false)");
        // Checks the signed purchase data against CipherUtil's public key; the result is printed,
        // not asserted.
        System.out.println("doCheck " + CipherUtil.doCheck(restored.getString("inAppPurchaseData"),
                restored.getString("inAppSignature"), CipherUtil.getPublicKey()));

        step("WeChat returns to its callback activity, which finishes back to the game");
        // Builds the callback activity on its own; true means it finished during onCreate.
        System.out.println("finishing " + Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
    }

    private static void step(String what) {
        System.out.println("\n=== game: " + what);
    }
}
