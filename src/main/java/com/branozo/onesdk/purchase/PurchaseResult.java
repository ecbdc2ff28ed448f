/*
 * Carries one payment or restore result. code and reason start as empty strings and change only
 * through their setters, as in the failures PurchaseTest checks. toString builds a JSON object
 * with a fixed key order, which PurchaseTest parses after the "payComplete " log prefix.
 */
package com.branozo.onesdk.purchase;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付结果，toString()为游戏读取的JSON
 */
public class PurchaseResult {
    private PurchaseState state;
    private String productId;
    private String orderId;
    private String originalData;
    private String code = "";
    private String reason = "";

    public PurchaseResult(PurchaseState state, String productId, String orderId, String originalData) {
        this.state = state;
        this.productId = productId;
        this.orderId = orderId;
        this.originalData = originalData;
    }

    public void setState(PurchaseState state) {
        this.state = state;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new LinkedHashMap<>();
        // state.name() gives "Success", "Fail" or "Cancel", so renaming a PurchaseState constant
        // changes what the game reads; an unset code or reason appears as "".
        map.put("state", state.name());
        map.put("productId", productId);
        map.put("orderId", orderId);
        map.put("originalData", originalData);
        map.put("code", code);
        map.put("reason", reason);
        return new JSONObject(map).toString();
    }
}
