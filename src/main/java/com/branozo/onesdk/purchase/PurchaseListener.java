/*
 * Receives purchase-side results; the tests show that restore results also arrive through
 * payComplete, in the same JSON form.
 */
package com.branozo.onesdk.purchase;

import com.branozo.onesdk.PlatformEnum;

/**
 * 支付、恢复与实名认证的回调
 */
public interface PurchaseListener {
    void initComplete(PlatformEnum platform, PurchaseInitState state);

    void payComplete(PurchaseResult purchaseResult);

    /**
     * @param result JSON made by IAPWrapper.getCertificationResultString
     */
    void certificationCallback(String result);
}
