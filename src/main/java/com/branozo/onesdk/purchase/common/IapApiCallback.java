/*
 * Generic callback that receives either a result or an exception.
 */
package com.branozo.onesdk.purchase.common;

/**
 * 接口回调处理
 */

public interface IapApiCallback<T> {
    void onSuccess(T t);

    void onFail(Exception e);
}
