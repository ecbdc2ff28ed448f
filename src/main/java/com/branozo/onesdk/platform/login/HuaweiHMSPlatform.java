/*
 * Signs a player into Huawei Mobile Services, then fetches the game player's profile and reports
 * the outcome through the inherited login callback. login reads a JSON parameter string and picks
 * one of two paths: an interactive sign-in screen launched for an activity result, or a silent
 * sign-in task that can fall back to that screen. Both paths end in getPlayerInfo, which builds
 * the user JSON, or in a failure report through doCallbackLogin. The needCallback flag travels
 * with each path, as a captured final variable or encoded in the request code, so the result is
 * reported only when the caller asked for it.
 */
package com.branozo.onesdk.platform.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.purchase.IAPHuaweiHMSWrapper;

import org.json.JSONObject;

public class HuaweiHMSPlatform extends LoginPlatform {
    public static final int LOGIN_TYPE_NORMAL = 1;
    public static final int LOGIN_TYPE_SILENT = 0;

    /**
     * Two request codes encode whether a callback is wanted, because onActivityResult receives
     * only the code and must recover that flag from it.
     */
    public static final int HUAWEI_LOGIN_CODE = 9221;
    public static final int HUAWEI_LOGIN_CODE_NOCALLBACK = 9222;
    private static final String TAG = "HuaweiHMSPlatform";
    /**
     * Holds the most recently constructed instance, so getInstance returns null until a
     * constructor has run.
     */
    private static HuaweiHMSPlatform _huaweiPlatform = null;

    public HuaweiHMSPlatform(Activity context, LoginListener loginListener) {
        super(context, loginListener);
        _huaweiPlatform = this;
        _platform = PlatformEnum.Huawei;
    }

    public static HuaweiHMSPlatform getInstance(){
        return _huaweiPlatform;
    }

    @Override
    protected void onCreate() {
    }

    public void toLogin(String jsonParam) {
        login(jsonParam);
    }

    /**
     * The JSON parameter of each login call overwrites this, with false as the default. The
     * certification request is therefore skipped unless "revert_never_login_callback" is true, and
     * it is sent at most once after that.
     */
    private boolean isNeverLoginCallback = true;

    @Override
    protected void login(String jsonParam) {
        boolean bNeedCallback = false;
        // Stays NORMAL only if parsing throws. When parsing succeeds, optInt returns 0 for a
        // missing "gameType", which selects the silent path.
        int gameType = LOGIN_TYPE_NORMAL;

        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            gameType = jsonObject.optInt("gameType");
            // optBoolean returns false when the key is absent, so results are dropped unless the
            // caller sets "needCallback".
            bNeedCallback = jsonObject.optBoolean("needCallback");

            isNeverLoginCallback = jsonObject.optBoolean("revert_never_login_callback", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the flag into a final variable so the anonymous task listeners below can capture
        // it.
        final boolean bNeedCallback1 = bNeedCallback;

        // The parameters depend on gameType: silent sign-in asks for no ID token, and any other
        // value asks for one.
        final AccountAuthService accountAuthService = AccountAuthManager.getService(_activity, getAccountAuthParams(gameType));
        if (accountAuthService == null) {
            doCallbackLogin(false, "", "AccountAuthService is null.", bNeedCallback);
        }

        if (gameType == LOGIN_TYPE_NORMAL) {
            @SuppressWarnings("deprecation")
            Intent intent = accountAuthService.getSignInIntent();
            // For example, needCallback true gives request code 9221 and false gives 9222, and
            // handleSignInResult later derives the flag back from that code.
            _activity.startActivityForResult(intent, bNeedCallback ? HUAWEI_LOGIN_CODE : HUAWEI_LOGIN_CODE_NOCALLBACK);
        } else {
            Task<AuthAccount> authAccountTask = accountAuthService.silentSignIn();
            authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount authAccount) {
                    // The certification attempt runs before the player lookup on success and also
                    // in the failure handler below, so it is tried whichever way silent sign-in
                    // ends.
                    tryGetCertificationAfterFirstLogin();
                    getPlayerInfo(bNeedCallback1);
                }
            });
            authAccountTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    tryGetCertificationAfterFirstLogin();
                    if (e instanceof ApiException) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        if (statusCode == 2002) { // 2002: fall back to the sign-in intent
                            Intent intent = accountAuthService.getSignInIntent();
                            _activity.startActivityForResult(intent, bNeedCallback1 ? HUAWEI_LOGIN_CODE : HUAWEI_LOGIN_CODE_NOCALLBACK);
                        } else {
                            // The status code and the message are joined with no separator; for
                            // example, code 2001 with message "x" becomes "2001x".
                            doCallbackLogin(false, "", String.valueOf(statusCode) + e.getMessage(), bNeedCallback1);
                        }
                    } else {
                        doCallbackLogin(false, "", e.getMessage(), bNeedCallback1);
                    }
                }
            });
        }
    }

    /**
     * Fetches certification info only when the purchase wrapper exists. Clearing the flag first
     * ensures later sign-ins do not repeat the request.
     */
    private void tryGetCertificationAfterFirstLogin() {
        if (isNeverLoginCallback && IAPHuaweiHMSWrapper.getInstance() != null) {
            isNeverLoginCallback = false;
            IAPHuaweiHMSWrapper.getInstance().getCertificationInfoAfterFirstLogin("{\"not_to_certification\":true}");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:" + requestCode + ", " + resultCode);
        // Ignores request codes other than the two sign-in codes, so other activity results still
        // reach only the base class.
        if (requestCode == HUAWEI_LOGIN_CODE || requestCode == HUAWEI_LOGIN_CODE_NOCALLBACK) {
            tryGetCertificationAfterFirstLogin();
            
            // 从data中获取登录信息。
            handleSignInResult(data, requestCode == HUAWEI_LOGIN_CODE);
        }
    }

    //返回处理
    private void handleSignInResult(Intent data, boolean bNeedCallback) {
        // A null intent, for example when the sign-in screen returns no data, is reported as a
        // failure without parsing.
        if (null == data) {
            Log.i(TAG, "signIn inetnt is null");
            doCallbackLogin(false, "", "signIn inetnt is null", bNeedCallback);
            return;
        }
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (null != authAccountTask && authAccountTask.isSuccessful()) {
            getPlayerInfo(bNeedCallback);
        } else {
            String errorCode = "NullPointerException";
            try {
                // Extracts the SDK status code when the task exists. The string stays
                // "NullPointerException" if getException returns null, and becomes empty when the
                // task itself is null.
                errorCode = null != authAccountTask ? String.valueOf(((ApiException) authAccountTask.getException()).getStatusCode()) : "";
            } catch (NullPointerException npe) {
            }
            doCallbackLogin(false, "", "authAccountTask is null or not success " + errorCode, bNeedCallback);
        }
    }

    /**
     * Requests the current game player and turns the result into a success report carrying user
     * JSON, or a failure report carrying the status code and message.
     */
    private void getPlayerInfo(final boolean bNeedCallback) {
        Games.getPlayersClient(_activity).getGamePlayer(true)
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        String info = "display:" + player.getDisplayName() + "\n"
                                + "playerId:" + player.getPlayerId() + "\n"
                                + "playerLevel:" + player.getLevel() + "\n"
                                + "timestamp:" + player.getSignTs();
                        Log.i(TAG, "getPlayerInfo Success, player info1: " + info);
                        Log.i(TAG, "getPlayerInfo Success, player info2: " + player.getOpenId() + "\n" + player.getUnionId() + "\n" + "playerSign:" + player.getPlayerSign());

                        try {
                            // Prefers the player ID and falls back to the union ID only when the
                            // player ID is null or empty.
                            String userId = TextUtils.isEmpty(player.getPlayerId()) ? player.getUnionId() : player.getPlayerId();

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", player.getDisplayName());
                            jsonObject.put("id", userId);
                            jsonObject.put("old_open_id", player.getPlayerId());
                            jsonObject.put("new_open_id", player.getOpenId());
                            jsonObject.put("union_id", player.getUnionId());
                            jsonObject.put("access_token", player.getAccessToken());

                            // The JSON is passed through LoginUserInfoManager before it becomes
                            // the callback message, and userId is also sent as the separate ID
                            // argument.
                            doCallbackLogin(true, userId,
                                    LoginUserInfoManager.appendLoginUserInfoJson(jsonObject, userId, player.getDisplayName()), bNeedCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            doCallbackLogin(false, "", e.getMessage(), bNeedCallback);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            int rtnCode = ((ApiException) e).getStatusCode();
                            String tips = "rtnCode:" + rtnCode;
                            Log.i(TAG, tips);
                            doCallbackLogin(false, "", tips + ", msg:" + e.getMessage(), bNeedCallback);

                            // The failure is reported first. Only for status 7018 or 7400 does the
                            // code then reinitialize the JOS apps client and show a short toast.
                            if (rtnCode == 7018 || rtnCode == 7400) {
                                IAPHuaweiHMSWrapper.initJosAppsClientStatic();
                                Toast.makeText(_activity, "JosAppsClient正在重新初始化,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            doCallbackLogin(false, "", e.getMessage(), bNeedCallback);
                        }
                    }
                });
    }

    private AccountAuthParams getAccountAuthParams(int gameType) {
        AccountAuthParams authParams;
        if (gameType == LOGIN_TYPE_SILENT) {
            authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        } else {
            authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                    .setIdToken()
                    .createParams();
        }
        return authParams;
    }

    /**
     * Routes every outcome to callbackLogin with the platform's channel when a callback is wanted;
     * otherwise the result is discarded.
     */
    private void doCallbackLogin(boolean bSuccess, String userId, String msg, boolean bNeedCallback) {
        if (bNeedCallback) {
            callbackLogin(bSuccess, _platform.getChannel(), userId, msg);
        }
    }

}
