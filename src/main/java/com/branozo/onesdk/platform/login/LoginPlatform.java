/*
 * Holds the activity and listener for one login channel and runs the subclass's onCreate hook from
 * the constructor. That hook therefore sees both fields set but none of the subclass's own field
 * initialisers applied. Activity results arrive through handleActivityResult, and outcomes leave
 * through callbackLogin to the listener.
 */
package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.content.Intent;

import com.branozo.onesdk.PlatformEnum;

/**
 * 登录平台基类：游戏与启动Activity调用public入口，子类实现protected钩子
 */
public abstract class LoginPlatform {
    protected Activity _activity;
    protected LoginListener _listener;
    protected PlatformEnum _platform;

    public LoginPlatform(Activity activity, LoginListener listener) {
        _activity = activity;
        _listener = listener;
        onCreate();
    }

    protected abstract void onCreate();

    protected abstract void login(String jsonParam);

    /**
     * 启动Activity的onActivityResult转发到这里
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void callbackLogin(boolean bSuccess, String channel, String userId, String msg) {
        _listener.onLoginResult(bSuccess, channel, userId, msg);
    }
}
