package com.branozo.onesdk.platform.login;

/**
 * 登录结果回调
 */
public interface LoginListener {
    /**
     * @param msg on success the user info JSON, on failure the reason
     */
    void onLoginResult(boolean bSuccess, String channel, String userId, String msg);
}
