package com.branozo.onesdk.purchase.common;

/**
 * 常量
 */

public class Constants {

    /**
     * 登录的请求码
     */
    public static final int REQ_CODE_LOGIN = 2001;
    /**
     * 发起购买流程,的请求码
     */
    public static final int REQ_CODE_BUY = 4002;

}
