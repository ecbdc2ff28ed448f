/*
 * Serves as the base for payment channels. The public to* and handle* methods are the entries the
 * game and the start activity call, and each forwards to a protected hook. A subclass must
 * override the hooks for init, purchase and the two certification queries; the others are empty by
 * default. The helpers at the end turn results into the JSON strings and log lines that the
 * listener and the log carry.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.branozo.onesdk.PlatformEnum;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付平台基类：游戏与启动Activity调用public入口，子类实现protected钩子
 */
public abstract class IAPWrapper {
    private static final String TAG = "IAPWrapper";

    protected Activity _activity;
    protected PurchaseListener _listener;
    protected PlatformEnum _platform;
    protected PurchaseInitState _initState;

    /**
     * 当前购买的参数，purchase之前记录
     */
    protected String _productId = "";
    protected String _orderId = "";
    protected String _price = "";
    protected String _payload = "";

    public IAPWrapper(Activity activity, PurchaseListener listener) {
        _activity = activity;
        _listener = listener;
        // Runs the hook before any subclass field initialiser has run, and before toInit, which
        // MainActivity calls straight after construction.
        onCreate();
    }

    /**
     * When called with no arguments, objs is an empty array, not null.
     */
    public void toInit(String... objs) {
        init(objs);
    }

    /**
     * Stores four of the arguments before calling purchase, replacing the previous purchase's
     * values, so the subclass can read them when the result arrives later. The fields hold ""
     * until the first purchase, and itemName and productType are not kept.
     */
    public void toPurchase(String productId, String itemName, String price, String orderId, String payload, String productType) {
        _productId = productId;
        _orderId = orderId;
        _price = price;
        _payload = payload;
        purchase(productId, itemName, price, orderId, payload, productType);
    }

    public void toRestore() {
        restore();
    }

    public void toFinish(String json) {
        finish(json);
    }

    public void toCheckCertification(String ext) {
        checkCertification(ext);
    }

    public void toGetCertificationInfo(String ext) {
        getCertificationInfo(ext);
    }

    /**
     * 启动Activity的生命周期转发到这里
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void handleResume() {
        onResume();
    }

    public void handlePause() {
        onPause();
    }

    protected void onCreate() {
    }

    protected abstract void init(String... objs);

    protected abstract void purchase(String productId, String itemName, String price, String orderId, String payload, String productType);

    protected void restore() {
    }

    protected void finish(String json) {
    }

    protected abstract void checkCertification(String ext);

    protected abstract void getCertificationInfo(String ext);

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected PurchaseResult getPurchaseResult(PurchaseState state, String productId, String orderId, String originalData) {
        return new PurchaseResult(state, productId, orderId, originalData);
    }

    /**
     * 实名认证结果JSON
     *
     * @param type check、info或duration
     */
    protected String getCertificationResultString(String type, int realNameValue, int stateValue, String detail) {
        // The keys go in this order, and CertificationTest compares the whole text; for example,
        // ("info", 1, -1, "IsRealName") gives
        // {"type":"info","realName":1,"state":-1,"detail":"IsRealName"}.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("realName", realNameValue);
        map.put("state", stateValue);
        map.put("detail", detail);
        return new JSONObject(map).toString();
    }

    /**
     * 记录支付成功的订单
     */
    protected void sendPurchaseLog(String transactionId, String currency, String price, String orderId) {
        // Prints price before currency, unlike the parameter order: ("t1", "USD", "6.00",
        // "order-1") logs "purchase t1 6.00 USD order order-1".
        Log.i(TAG, "purchase " + transactionId + " " + price + " " + currency + " order " + orderId);
    }
}
