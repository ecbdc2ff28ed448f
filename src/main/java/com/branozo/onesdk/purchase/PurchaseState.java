/*
 * Lists the payment outcomes; their names go unchanged into the PurchaseResult JSON.
 */
package com.branozo.onesdk.purchase;

/**
 * 支付结果状态
 */
public enum PurchaseState {
    Success,
    Fail,
    Cancel
}
