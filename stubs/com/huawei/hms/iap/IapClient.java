// Stand-in for the Huawei Mobile Services SDK: billing, which answers unpaid. Billing is ready only
// while an account is signed in (else 60050, with the sign-in page as resolution). The pay page's
// result counts as paid only when its intent carries EXTRA_RETURN_CODE 0, which only a test's own
// call puts there; otherwise it is a cancel (60000). Paid purchases stay owned until consumed.
package com.huawei.hms.iap;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final String EXTRA_RETURN_CODE = "returnCode";

    /** Purchase token to purchase data, of each paid purchase not yet consumed. */
    private static final Map<String, String> ownedPurchases = new LinkedHashMap<>();

    public Task<IsEnvReadyResult> isEnvReady() {
        if (AccountAuthManager.signedIn == null) {
            return new Task<>(null, notSignedIn());
        }
        return new Task<>(new IsEnvReadyResult(), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        if (AccountAuthManager.signedIn == null) {
            return new Task<>(null, notSignedIn());
        }
        Intent payPage = new Intent(ACTION_PAY).putExtras(req.fields);
        return new Task<>(new PurchaseIntentResult(new Status(0, "", payPage)), null);
    }

    /**
     * The order id, token and purchase time are made up here and signed with Iap's local key; the
     * real client only reads what the store's pay page returned.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        int returnCode = data == null ? 60000 : data.getIntExtra(EXTRA_RETURN_CODE, 60000);
        if (returnCode != 0) {
            return new PurchaseResultInfo(returnCode, returnCode == 60000 ? "user cancel" : "pay failed", null, null);
        }
        Bundle fields = data.getExtras();
        Map<String, Object> purchase = new HashMap<>();
        for (String key : new String[]{"productId", "productName", "amount", "currency", "developerPayload"}) {
            purchase.put(key, fields.get(key));
        }
        purchase.put("orderId", UUID.randomUUID().toString());
        purchase.put("purchaseToken", UUID.randomUUID().toString());
        purchase.put("purchaseTime", System.currentTimeMillis());
        String purchaseData = new JSONObject(purchase).toString();
        ownedPurchases.put((String) purchase.get("purchaseToken"), purchaseData);
        return new PurchaseResultInfo(0, "", purchaseData, Iap.sign(purchaseData));
    }

    /**
     * The request's price type is ignored, and every unconsumed purchase comes back, signed again;
     * the real client returns only purchases of the requested price type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        ArrayList<String> data = new ArrayList<>(ownedPurchases.values());
        ArrayList<String> signatures = new ArrayList<>();
        for (String purchaseData : data) {
            signatures.add(Iap.sign(purchaseData));
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (ownedPurchases.remove(req.purchaseToken) == null) {
            return new Task<>(null, new IapApiException(new Status(-1, "purchase not owned", null)));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(0), null);
    }

    private static IapApiException notSignedIn() {
        Intent signIn = AccountAuthManager.getService(null, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).getSignInIntent();
        return new IapApiException(new Status(60050, "account not signed in", signIn));
    }
}
