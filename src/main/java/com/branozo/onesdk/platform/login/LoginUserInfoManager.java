/*
 * Puts user_id and user_name into the given JSON object, replacing any keys of those names, and
 * returns its text; the caller's object is changed as well.
 */
package com.branozo.onesdk.platform.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息
 */
public class LoginUserInfoManager {
    /**
     * 把登录用户的id和名字加入JSON，返回给游戏的字符串
     */
    public static String appendLoginUserInfoJson(JSONObject jsonObject, String userId, String userName) throws JSONException {
        jsonObject.put("user_id", userId);
        jsonObject.put("user_name", userName);
        return jsonObject.toString();
    }
}
