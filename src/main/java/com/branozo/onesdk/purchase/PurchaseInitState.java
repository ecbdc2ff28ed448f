/*
 * Lists the init outcomes reported through initComplete; success is the only one defined.
 */
package com.branozo.onesdk.purchase;

/**
 * 支付初始化状态
 */
public enum PurchaseInitState {
    InitedSuccess
}
