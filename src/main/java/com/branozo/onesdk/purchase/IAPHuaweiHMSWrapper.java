/*
 * Adapts the Huawei HMS SDKs to the shared IAPWrapper contract. It takes purchases through HMS
 * IAP, restores and consumes owned purchases, queries and launches real-name certification, shows
 * the game floating buoy and checks for app updates. onCreate initialises JosApps, and its success
 * enables the buoy; init then reports success to the listener, checks for updates, probes the IAP
 * environment and connects a HuaweiApiClient that certification uses. Payment and certification
 * screens are launched with request codes, and onActivityResult turns their results into listener
 * callbacks. Several asynchronous callbacks share state such as billingSupportCode, the reconnect
 * counter and the JosApps init flag, and the last constructed instance is exposed statically.
 */
package com.branozo.onesdk.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.branozo.onesdk.PlatformEnum;
import com.branozo.onesdk.platform.login.HuaweiHMSPlatform;
import com.branozo.onesdk.utils.AndroidUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 华为HMS内购、实名认证、浮标与应用更新的封装
 */
public class IAPHuaweiHMSWrapper extends IAPWrapper {
    private static final String TAG = "IAPHuaweiHMSWrapper";

    /**
     * Holds the most recently constructed wrapper so getInstance and initJosAppsClientStatic can
     * reach it; it stays null until the constructor runs, and a second construction replaces the
     * first.
     */
    private static IAPHuaweiHMSWrapper _huaweiHMSIAP;

    // startActivityForResult / startResolutionForResult 使用的请求码
    private static final int HUAWEI_CERTIFICATION_CODE = 9223;
    private static final int HUAWEI_CERTIFICATION_FROM_CHECK_CODE = 9224;
    /**
     * Request code for the account-login resolution that checkIsBillingSupported starts when the
     * environment check fails with 60050 and login is allowed.
     */
    private static final int HUAWEI_IAP_SUPPORT_CODE = 9225;
    /**
     * Request code for the payment screen; onActivityResult parses its result only after purchase
     * has run.
     */
    private static final int HUAWEI_IAP_RESULT_CODE = 9227;
    private static final int HUAWEI_ACCEPT_AGREEMENT_CODE = 9229;

    /**
     * Game API client built in init and used only by doCertificationInfo, which retries while it
     * is not yet connected.
     */
    private HuaweiApiClient apiClient = null;
    /**
     * Result of the last IAP environment check: 0 after isEnvReady succeeds, otherwise the failure
     * status code. purchase refuses to start unless it is 0, so the initial -1000 blocks purchases
     * until a check succeeds.
     */
    private int billingSupportCode = -1000;
    /**
     * Counts reconnect attempts in doCertificationInfo; once it passes five it resets to 0 and
     * failure is reported.
     */
    private int connectFrequency = 0;
    private String transactionIdFromGameBegin = "";

    private static final String SUBMIT_EVENT_TYPE_BEGIN = "GAMEBEGIN";
    private static final String SUBMIT_EVENT_TYPE_END = "GAMEEND";

    /**
     * Created lazily by initPlayersClient and reused by every getCertificationInfo query.
     */
    private PlayersClient playersClient = null;

    /**
     * 当前游戏用户是否实名
     */
    private boolean isRealName = false;

    private Timer timer = null;

    private int iTimerTimes = 0;

    private String eventTypeFlag = "";

    /**
     * 浮标实体类
     */
    BuoyClient buoyClient = null;
    /**
     * purchase扩展参数中restore字段是否为"restore_need_callback"
     */
    private boolean isRestoreNeedCallback = false;


    //JosApps init 成功标识
    private boolean isJosAppsClientInited = false;

    /**
     * 是否调用过purchase，为true时才处理支付页面返回的结果
     */
    private boolean hasPurchaseHandler = false;


    /**
     * Registers itself as the static instance so getInstance callers can reach it, and fixes the
     * platform to Huawei before any other call.
     */
    public IAPHuaweiHMSWrapper(Activity activity, PurchaseListener listener) {
        super(activity, listener);
        _platform = PlatformEnum.Huawei;

        // 以下是为了讓外部获取实例
        _huaweiHMSIAP = this;
    }

    /**
     * Returns the last constructed wrapper, or null if none has been created yet.
     */
    public static IAPHuaweiHMSWrapper getInstance() {
        return _huaweiHMSIAP;
    }
    /**
     * Static entry that re-runs JosApps initialisation on the current instance and does nothing
     * when no instance exists; getCertificationInfo uses it after certain failure codes.
     */
    public static void initJosAppsClientStatic(){
        if(_huaweiHMSIAP!=null){
            _huaweiHMSIAP.initJosAppsClient();
        }
    }
    @Override
    protected void onCreate() {
        super.onCreate();

        // JosApps is initialised at creation rather than in init, so the buoy can appear as soon
        // as the success callback sets isJosAppsClientInited.
        initJosAppsClient();
    }

    /**
     * JosApps 初始化
     */
    private void initJosAppsClient() {
        // The anti-addiction onExit callback reports a certification result with state "duration",
        // realName 0 and status -1. Its JSON detail carries realName 0, isAdult -2 and duration
        // 20000, and nothing is sent when there is no listener.
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, new AntiAddictionCallback() {
            @Override
            public void onExit() {

                Log.i(TAG, "AntiAddictionCallback onExit");

                if (_listener != null) {
                    JSONObject responseJsonObject = new JSONObject();
                    String responseCheckState  = "duration";
                    int iResponseIsRealName = 0;                    //是否实名
                    int iResponseIsAdultOrCheckState = -1;

                    // A JSONException from put is swallowed, so the detail then holds only the
                    // keys added before it.
                    try {
                        responseJsonObject.put("realName", iResponseIsRealName);        // int 0:未实名 1:实名
                        responseJsonObject.put("isAdult", -2);
                        responseJsonObject.put("duration", 20000);
                    }catch (Exception e){
                    }

                    _listener.certificationCallback(getCertificationResultString(responseCheckState, iResponseIsRealName, iResponseIsAdultOrCheckState, responseJsonObject.toString()));
                }
            }
        });

        // Initialisation runs asynchronously, and only the success path sets
        // isJosAppsClientInited, so showFloatWindow and hideFloatWindow do nothing until it fires.
        Task<Void> task = JosApps.getJosAppsClient(_activity).init(appParams);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // 初始化成功
                Log.i(TAG, "JosAppsClient init onSuccess");
                isJosAppsClientInited = true;
                // Shows the buoy here because an earlier onResume returns early while the init
                // flag is still false.
                showFloatWindow();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // JosApps 初始化失败的错误信息
                if (e instanceof ApiException) {
                    // Failures that are not an ApiException are ignored, with no toast and no
                    // retry.
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    Log.i(TAG, "JosAppsClient init onFailure:" + statusCode);
                    Toast.makeText(_activity, "JosAppsClient init onFailure:" + statusCode, Toast.LENGTH_SHORT).show();
                    // Status 7401 shows the privacy alert, whose confirm button retries
                    // initialisation and whose other button quits; 7400 shows an alert that can
                    // only quit; any other code only shows the toast.
                    switch (statusCode) {
                        case 7401:
                            showExitAlert();
                            break;
                        case 7400:
                            showMustRestartAlert();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reports InitedSuccess to the listener synchronously, before the update check, the IAP
     * environment probe and the API connection have finished. Callers cannot assume billing is
     * ready at that point; purchase checks billingSupportCode itself.
     */
    @Override
    protected void init(String... objs) {
        _initState = PurchaseInitState.InitedSuccess;
        _listener.initComplete(_platform, PurchaseInitState.InitedSuccess);

        // 检查更新
        checkUpdate();

        // 华为IAP检查
        checkIsBillingSupported(false);

        // 游戏对象，提供相关操作能力
        apiClient = new HuaweiApiClient.Builder(_activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        Log.i(TAG, "HuaweiApiClient onConnected:");
                    }

                    @Override
                    public void onConnectionSuspended(int interval) {
                        Log.i(TAG, "HuaweiApiClient onConnectionSuspended:" + interval);
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.i(TAG, "HuaweiApiClient onConnectionFailed:" + (connectionResult != null ? connectionResult.getErrorMessage() : ""));
                    }
                }).build();
        // connect is asynchronous; doCertificationInfo polls isConnected and reconnects if it has
        // not completed yet.
        apiClient.connect(_activity);

        initPlayersClient();
    }

    /**
     * 获取玩家附加信息（实名认证）所用
     */
    private void initPlayersClient() {
        // Idempotent: later calls keep the existing client.
        if (playersClient != null) {
            return;
        }
        playersClient = Games.getPlayersClient(_activity);
    }

    private void checkUpdate() {
        // Returns quietly when no update client is available, so no update dialog is shown.
        final AppUpdateClient client = JosApps.getAppUpdateClient(_activity);
        if (client == null) {
            return;
        }
        client.checkAppUpdate(_activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                Log.i(TAG, "checkupdate onUpdateInfo");
                // Only an ApkUpgradeInfo stored under the updatesdk_update_info extra leads to the
                // update dialog; a null intent or any other payload is only logged.
                if (intent != null) {
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        client.showUpdateDialog(_activity, upgradeInfo, false);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.i(TAG, "AppGallery is not installed");
            }

            @Override
            public void onMarketStoreError(int statusCode) {
                Log.i(TAG, "checkupdate failed, onMarketStoreError, status: " + statusCode);
            }

            @Override
            public void onUpdateStoreError(int statusCode) {
                Log.i(TAG, "checkupdate failed, onUpdateStoreError, status: " + statusCode);
            }
        });
    }

    /**
     * Probes whether HMS IAP can be used. Success sets billingSupportCode to 0 and silently
     * restores owned, unconsumed purchases, tagging each as a repurchase. Failure stores the
     * status code, and when the code is 60050 and bCallLoginInterface is true, the status
     * resolution opens the account login screen. init passes false, so startup never opens login;
     * purchase passes true after a rejected attempt.
     */
    private void checkIsBillingSupported(final boolean bCallLoginInterface) {
        IapClient mIapClient = Iap.getIapClient(_activity);
        Task<IsEnvReadyResult> isEnvReadyTask = mIapClient.isEnvReady();
        isEnvReadyTask.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.i(TAG, "支持华为支付");
                billingSupportCode = 0;

                restoreWithoutFailCallback();
            }
        });
        isEnvReadyTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "不支持华为支付");
                if (e instanceof IapApiException) {
                    Status status = ((IapApiException) e).getStatus();
                    // A failure without a status leaves billingSupportCode unchanged, and so does
                    // a failure that is not an IapApiException.
                    if (status == null) {
                        return;
                    }
                    // The stored code is what purchase reports as the failure code on its next
                    // attempt.
                    billingSupportCode = status.getStatusCode();
                    // 60050: 华为账号未登录
                    if (status.getStatusCode() == 60050) {
                        // 打开华为账号登录界面
                        if (bCallLoginInterface) {
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(_activity, HUAWEI_IAP_SUPPORT_CODE);
                                } catch (IntentSender.SendIntentException exp) {
                                    exp.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Delivers exactly one payComplete per attempt, except when the payment screen opens; its
     * outcome then arrives through onActivityResult and doIAPResult.
     */
    @Override
    protected void purchase(String productId, String itemName, String price, String orderId, String payload, String productType) {
        // The result starts as Fail with empty original data, so each early exit below only needs
        // to set a code or a reason.
        PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, productId, orderId, "");
        // Set before any check so a later payment-screen result is accepted by onActivityResult.
        hasPurchaseHandler = true;
        // When billing is not confirmed, the attempt fails at once with the stored code, and the
        // environment is probed again with login enabled so a later attempt can pass.
        if (billingSupportCode != 0) {
            // 华为支付错误码
            purchaseResult.setCode(String.valueOf(billingSupportCode));
            purchaseResult.setReason("It is not support IAP:" + billingSupportCode);
            _listener.payComplete(purchaseResult);
            checkIsBillingSupported(true);
            return;
        }

        try {
            // productType is parsed as a JSON object; a value that is not JSON leaves
            // isRestoreNeedCallback unchanged because the exception is caught.
            JSONObject objPurchase = new JSONObject(productType);
            isRestoreNeedCallback = "restore_need_callback".equals(objPurchase.optString("restore"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The developer payload joins the _payload and _orderId fields with a pipe, for example
        // "p1|o9"; doRestore and doIAPResult later split on the pipe and take the last piece,
        // "o9", as the order id. The request is fixed to CNY, country CN and price type 0.
        PurchaseIntentWithPriceReq purchaseIntentReq = new PurchaseIntentWithPriceReq();

        // 货币种类
        purchaseIntentReq.setCurrency("CNY");
        //开发者透传参数，支付成功后在购买数据中返回
        purchaseIntentReq.setDeveloperPayload(_payload + "|" + _orderId);
        //商品类型
        purchaseIntentReq.setPriceType(0);
        //接入SDK类型
        purchaseIntentReq.setSdkChannel("1");
        //商品名称
        purchaseIntentReq.setProductName(itemName);
        //商品的价格
        purchaseIntentReq.setAmount(price);
        //商品ID
        purchaseIntentReq.setProductId(productId);
        //商品分类
        purchaseIntentReq.setServiceCatalog("X6");
        //国家码
        purchaseIntentReq.setCountry("CN");

        IapClient mIapClient = Iap.getIapClient(_activity);
        Task<PurchaseIntentResult> task = mIapClient.createPurchaseIntentWithPrice(purchaseIntentReq);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result.
                if (result != null && result.getStatus() != null) {
                    // A resolution means the payment screen can be shown, and its outcome returns
                    // under HUAWEI_IAP_RESULT_CODE; without one, the return code and error message
                    // are reported as a failure.
                    if (result.getStatus().hasResolution()) {
                        try {
                            // 拉起支付页面，支付结果在onActivityResult中获取
                            result.getStatus().startResolutionForResult(_activity, HUAWEI_IAP_RESULT_CODE);
                        } catch (Exception exp1) {
                            // If the screen cannot be started, the attempt fails here with no code
                            // set.
                            purchaseResult.setReason("Exception1:" + exp1.getMessage());
                            _listener.payComplete(purchaseResult);
                        }
                    } else {
                        purchaseResult.setCode(String.valueOf(result.getReturnCode()));
                        purchaseResult.setReason("ErrMsg:" + result.getErrMsg());
                        _listener.payComplete(purchaseResult);

                    }
                } else {
                    purchaseResult.setReason("GetBuyIntentResult is null");
                    _listener.payComplete(purchaseResult);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Handle possible errors.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int errorCode = apiException.getStatusCode();

                    // Some failure codes trigger a recovery step, and the attempt is still
                    // reported as failed afterwards. 60050 opens account login through
                    // HuaweiHMSPlatform, 60055 opens the payment agreement page, and 60051 or -1
                    // runs a silent restore so owned, unconsumed purchases are reported through
                    // doRestore.
                    purchaseResult.setCode(String.valueOf(errorCode));
                    purchaseResult.setReason("ErrorString:" + status.getErrorString());

                    try {
                        if (errorCode == 60050) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gameType", 0);
                            jsonObject.put("needCallback", 0);
                            //拉起华为账号登录
                            HuaweiHMSPlatform.getInstance().toLogin(jsonObject.toString());
                        } else if (errorCode == 60055) {
                            // 打开支付协议页面
                            apiException.getStatus().startResolutionForResult(_activity, HUAWEI_ACCEPT_AGREEMENT_CODE);
                        } else if (errorCode == 60051 || errorCode == -1) {
                            // 恢复发货
                            restoreWithoutFailCallback();
                        }
                    } catch (Exception exp) {
                        // A failure while starting a recovery step is only printed; the failed
                        // result is still delivered below.
                        exp.printStackTrace();
                    }
                } else {
                    // Non-IAP exceptions carry only a reason and leave the code unset.
                    purchaseResult.setReason("Exception:" + e.getMessage());
                }

                _listener.payComplete(purchaseResult);
            }
        });
    }


    /**
     * 恢复购买，失败时不回调
     */

    private void restoreWithoutFailCallback() {
        // needContinueBuy true tags each restored purchase as a repurchase, and isFailNeedBack
        // false keeps lookup failures and empty results silent. Used after a successful
        // environment check and after purchase errors 60051 or -1.
        doRestore(true, false);
    }

    /**
     * 支付失败后延迟3秒自动恢复购买
     */
    private void autoRestoreAfterFail() {
        // Waits 3000 ms before querying, without the repurchase tag and silent on failure. new
        // Handler() binds to the calling thread's looper, which holds for the main thread that
        // delivers payment results.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doRestore(false, false);
            }
        }, 3000);
    }

    /**
     * 恢复购买，失败时也回调
     */
    @Override
    protected void restore() {
        // Explicit restores also report failures, so the caller always gets at least one result:
        // one Success per owned purchase, or failures for lookup errors, an empty list or
        // malformed entries.
        super.restore();
        doRestore(false, true);
    }

    /**
     * 查询已支付未消耗的订单并逐个回调
     *
     * @param needContinueBuy 为true时在回调数据中加入rePurchaseStatus标记
     * @param isFailNeedBack  查询失败或没有订单时是否回调失败结果
     */
    private void doRestore(final boolean needContinueBuy, final boolean isFailNeedBack) {
        // 创建restore请求参数对象
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 0 is the same type that purchase requests, so the query covers the same kind
        // of item.
        ownedPurchasesReq.setPriceType(0);
        // 获取IapClient对象
        IapClient iapClient = Iap.getIapClient(_activity);
        // 调用查询订单接口
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(ownedPurchasesReq);
        // A null result or a non-zero return code counts as a failed lookup, reported only when
        // isFailNeedBack is true.
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 获取结果
                if (result != null && result.getReturnCode() == 0) {
                    //保存商品信息的列表
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    //保存对返回inAppPurchaseDataList的签名的列表
                    List<String> inAppSignature = result.getInAppSignature();
                    Log.i(TAG, "resotre:" + inAppPurchaseDataList.size());
                    if (inAppPurchaseDataList.size() > 0) {
                        // Each owned purchase is reported as its own Success result, in list
                        // order. A malformed entry is skipped, reported as a failure only for
                        // explicit restores, and the loop continues with the next entry.
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            try {
                                JSONObject object = new JSONObject(inAppPurchaseData);
                                String productId = object.optString("productId");
                                String orderId = object.optString("orderId");
                                String developerPayload = object.optString("developerPayload");
                                // The order id is the last pipe-separated piece of
                                // developerPayload, falling back to the platform orderId when the
                                // payload is empty. For "p1|o9" it is "o9", and for "abc" with no
                                // pipe it is "abc". split drops trailing empty pieces, so "p1|"
                                // yields "p1".
                                if (!TextUtils.isEmpty(developerPayload)) {
                                    String[] arr = developerPayload.split("[|]");
                                    if (arr.length > 0) {
                                        orderId = arr[arr.length - 1];
                                    }
                                }

                                JSONObject jsonObjectTag = new JSONObject();
                                jsonObjectTag.put("inAppPurchaseData", inAppPurchaseData);
                                if (needContinueBuy) {
                                    jsonObjectTag.put("rePurchaseStatus", "repurchase");
                                }

                                // Signatures are matched to purchase data by index and attached
                                // only when the signature list is long enough.
                                if (i < inAppSignature.size()) {
                                    jsonObjectTag.put("inAppSignature", inAppSignature.get(i));
                                }

                                PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Success, productId, orderId, jsonObjectTag.toString());
                                _listener.payComplete(purchaseResult);
                                // The log receives the platform orderId from the purchase JSON,
                                // the order id taken from the payload, the CNY currency and the
                                // _price field.
                                sendPurchaseLog(object.optString("orderId"), "CNY", _price, orderId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 购买数据解析异常
                                if (isFailNeedBack) {
                                    // Failure results fall back to the _productId and _orderId
                                    // fields because the entry itself could not be read.
                                    PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, _productId, _orderId, "{\"msg\":\"restore exception\"}");
                                    purchaseResult.setReason("restore exception");
                                    _listener.payComplete(purchaseResult);
                                }
                            }
                        }
                    } else {
                        if (isFailNeedBack) {
                            // 没有已支付未消耗的订单
                            PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, _productId, _orderId, "{\"msg\":\"restore getInAppPurchaseDataList size is 0\"}");
                            purchaseResult.setReason("restore getInAppPurchaseDataList size is 0");
                            _listener.payComplete(purchaseResult);
                        }
                    }
                } else {
                    if (isFailNeedBack) {
                        PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, _productId, _orderId, "{\"msg\":\"restore getPurchasesResult is null\"}");
                        purchaseResult.setReason("restore getPurchasesResult is null");
                        _listener.payComplete(purchaseResult);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 处理错误
                e.printStackTrace();
                // Task failures are only printed unless the caller asked for failure callbacks.
                if (isFailNeedBack) {
                    PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, _productId, _orderId, "{\"msg\":\"restore onFailure\"}");
                    purchaseResult.setReason("restore onFailure");
                    _listener.payComplete(purchaseResult);
                }

            }
        });
    }


    /**
     * 消耗某个已支付未消耗的订单
     * <p>
     * json参数中需要有purchaseToken和orderId
     */
    @Override
    protected void finish(String json) {
        // Consumes one owned purchase so it no longer appears in doRestore's query. The JSON must
        // hold a non-empty purchaseToken and orderId. optString yields an empty string for a
        // missing key, so a missing field or unparsable JSON returns with nothing consumed and no
        // callback. The orderId is sent as the developer challenge, and the outcome is only
        // logged.
        super.finish(json);
        String purchaseToken = "";
        String developerPayload = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            purchaseToken = jsonObject.optString("purchaseToken");
            developerPayload = jsonObject.optString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(developerPayload)) {
            return;
        }

        // 构造ConsumeOwnedPurchaseReq的对象实例
        ConsumeOwnedPurchaseReq consumeReq = new ConsumeOwnedPurchaseReq();
        consumeReq.setPurchaseToken(purchaseToken);
        consumeReq.setDeveloperChallenge(developerPayload);

        // 获取IapClient对象
        IapClient iapClient = Iap.getIapClient(_activity);
        // 调用consumeOwnedPurchase接口
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(consumeReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 消耗成功
                Log.w(TAG, "ConsumePurchaseResult onSuccess:" + result.getReturnCode());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 消耗失败
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    Log.e(TAG, "ConsumePurchaseResult onFailure:" + apiException.getStatusCode() + ", status:" + status);
                } else {
                    Log.e(TAG, "ConsumePurchaseResult onFailure:" + e.getMessage());
                }
            }
        });
    }


    @Override
    protected void checkCertification(String ext) {
        // checkCertification and getCertificationInfo differ only in isCheck. It selects the
        // "check" or "info" result type and whether the reported value is the real-name or the
        // adult flag.
        getCertificationInfo(ext, true, false, false);
    }

    @Override
    protected void getCertificationInfo(String ext) {
        getCertificationInfo(ext, false, false, false);
    }

    /**
     * Records isRealName only and never calls back, whether the query succeeds or fails.
     */
    public void getCertificationInfoAfterFirstLogin(String ext) {
        getCertificationInfo(ext, false, false, true);
    }

    /**
     * Queries the player's extra info and reports through callCheckOrInfo. It launches the
     * certification screen through doCertificationInfo when the player is not real-named, unless
     * extParam sets not_to_certification to true. isChecked marks a re-query after status 7015,
     * which reports the current value without launching anything.
     */
    private void getCertificationInfo(String extParam, final boolean isCheck, final boolean isChecked, final boolean isAfterFirstLogin) {
        boolean isSendInfo = false;

        try {
            JSONObject extParamJsonObject = new JSONObject(extParam);
            // getBoolean throws for a missing key or for non-JSON input, which leaves isSendInfo
            // false, so certification is launched by default.
            isSendInfo = extParamJsonObject.getBoolean("not_to_certification");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final boolean doNotStartCertification = isSendInfo;
        if (playersClient == null) {
            initPlayersClient();
        }

        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo == null) {
                    if (!isAfterFirstLogin) {
                        callCheckOrInfo(isCheck, -1, -1, "PlayerExtraInfo is null");
                    }
                    return;
                }

                // isRealName is updated on every successful query, including the first-login call
                // that returns right after.
                isRealName = playerExtraInfo.getIsRealName();

                // 首次登录后的调用只记录实名状态，不回调
                if (isAfterFirstLogin) {

                    return;
                }

                int isAdultUser = playerExtraInfo.getIsAdult() ? 1 : 0;
                int isRealNameUser = playerExtraInfo.getIsRealName() ? 1 : 0;

                // For a real-named minor, check reports 1 and info reports 0, because check uses
                // the real-name flag and info uses the adult flag.
                int realNameValue = isCheck ? isRealNameUser : isAdultUser;


                if (isChecked) {
                    callCheckOrInfo(isCheck, realNameValue, -1, "isChecked");
                } else {
                    if (playerExtraInfo.getIsRealName()) {
                        callCheckOrInfo(isCheck, realNameValue, -1, "IsRealName");
                    } else {
                        // 未实名时，根据not_to_certification决定是否拉起实名认证
                        if (!doNotStartCertification) {
                            doCertificationInfo(isCheck);
                        } else {
                            // A player who is not real-named and must not be sent to certification
                            // gets 0 from check and -1 from info.
                            callCheckOrInfo(isCheck, isCheck ? 0 : -1, -1, "RealName is false");
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // 首次登录后的调用不回调
                if (isAfterFirstLogin) {

                    return;
                }

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int code = apiException.getStatusCode();
                    // Statuses 7006 and 7022, and 7002 while the network is available, are
                    // reported as value 1; 7002 with no network falls through to the generic -1
                    // branch.
                    if (code == 7006 || (code == 7002 && NetworkUtil.isNetworkAvailable(_activity))) {
                        callCheckOrInfo(isCheck, 1, -1, e.getMessage());
                    } else if (code == 7022) {
                        callCheckOrInfo(isCheck, 1, -1, e.getMessage());
                    } else if (code == 7013) {
                        // 7013 starts account login with revert_never_login_callback set and
                        // reports -1 as a check result whatever isCheck is. If building the login
                        // request throws, the report uses the original isCheck instead.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("gameType", 0);
                            jsonObject.put("needCallback", 0);
                            jsonObject.put("revert_never_login_callback", true);
                            //拉起华为账号登录
                            HuaweiHMSPlatform.getInstance().toLogin(jsonObject.toString());
                            callCheckOrInfo(true, -1, -1, e.getMessage());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            callCheckOrInfo(isCheck, -1, -1, e.getMessage());
                        }
                    } else {
                        callCheckOrInfo(isCheck, -1, -1, e.getMessage());
                        // 7018 and 7400 also re-run JosApps initialisation and ask the user to
                        // retry, after the failure has been reported.
                        if (code == 7018 || code == 7400) {
                            initJosAppsClientStatic();
                            Toast.makeText(_activity, "JosAppsClient正在重新初始化,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    callCheckOrInfo(isCheck, -1, -1, e.getMessage());
                }
            }
        });
    }

    /**
     * Needs apiClient to be connected; while it is not, the method reconnects and retries every
     * 300 ms. Calls one to five made while disconnected schedule a retry, and the sixth resets the
     * counter and reports failure, about 1.5 s after the first. When apiClient is null, nothing is
     * reported.
     */
    private void doCertificationInfo(final boolean isCheck) {
        if (apiClient != null && apiClient.isConnected()) {
            PendingResult<CertificateIntentResult> result = HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(apiClient);
            result.setResultCallback(new ResultCallback<CertificateIntentResult>() {
                @Override
                public void onResult(final CertificateIntentResult certificateIntentResult) {
                    if (certificateIntentResult == null) {
                        return;
                    }

                    // 从实名认证结果中取出Intent，启动华为侧实名认证弹窗
                    Status status = certificateIntentResult.getStatus();
                    if (status != null) {
                        int resultCode = status.getStatusCode();
                        if (resultCode == 0) {
                            Intent certificateIntent = certificateIntentResult.getCertificationIntent();
                            // The request code records whether the flow began as check or info, so
                            // onActivityResult can re-query with the same result type.
                            _activity.startActivityForResult(certificateIntent, isCheck ? HUAWEI_CERTIFICATION_FROM_CHECK_CODE : HUAWEI_CERTIFICATION_CODE);
                        } else if (resultCode == 7015) {
                            // 7015 re-queries with isChecked true so the current value is reported
                            // without launching the screen again; the empty extParam does not
                            // matter on that path.
                            getCertificationInfo("", isCheck, true, false);
                        } else if (resultCode == 7016) {
                            // 7016 reports value 1, and every other non-zero status reports -1.
                            callCheckOrInfo(isCheck, 1, -1, "statusCode:" + resultCode);
                        } else {
                            callCheckOrInfo(isCheck, -1, -1, "statusCode:" + resultCode);
                        }
                    } else {
                        callCheckOrInfo(isCheck, -1, -1, "status is null");
                    }
                }
            });
        } else {
            if (apiClient != null) {
                // 未连接时重连，每300毫秒重试，超过5次则回调失败
                apiClient.connect(_activity);
                connectFrequency++;
                if (connectFrequency > 5) {
                    connectFrequency = 0;
                    callCheckOrInfo(isCheck, -1, -1, "statusCode:");
                } else {
                    if (handler == null) {
                        // Created lazily on the calling thread, which must have a looper for
                        // postDelayed to run the retry.
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doCertificationInfo(isCheck);
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * Shared by the doCertificationInfo retries and created on first use.
     */
    private Handler handler;

    /**
     * Every certification outcome except the anti-addiction exit goes through here, with isCheck
     * choosing the "check" or "info" state string.
     */
    private void callCheckOrInfo(boolean isCheck, final int realNameValue, final int statusValue, String detail) {
        if (isCheck) {
            _listener.certificationCallback(getCertificationResultString("check", realNameValue, statusValue, detail));
        } else {
            _listener.certificationCallback(getCertificationResultString("info", realNameValue, statusValue, detail));
        }
    }


    /**
     * Turns the payment screen's result into exactly one payComplete call. The result starts as
     * Fail with the _productId and _orderId fields. It becomes Success only when the return code
     * is 0 and the purchase JSON parses; a parse failure keeps Fail with an Exception2 reason.
     */
    private void doIAPResult(PurchaseResultInfo purchaseResultInfo) {
        String orderId = _orderId;
        PurchaseResult purchaseResult = getPurchaseResult(PurchaseState.Fail, _productId, orderId, "");

        if (purchaseResultInfo == null) {
            purchaseResult.setReason("BuyResultInfo is null");
            _listener.payComplete(purchaseResult);
            return;
        }
        if (purchaseResultInfo.getReturnCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseResultInfo.getInAppPurchaseData());
                String productId = jsonObject.optString("productId");
                String developerPayload = jsonObject.optString("developerPayload");
                // Same order-id rule as doRestore: the last pipe-separated piece of
                // developerPayload, so the id embedded at purchase time is reported even if
                // _orderId has changed since.
                if (!TextUtils.isEmpty(developerPayload)) {
                    String[] arr = developerPayload.split("[|]");
                    if (arr.length > 0) {
                        orderId = arr[arr.length - 1];
                    }
                }
                purchaseResult.setProductId(productId);
                purchaseResult.setOrderId(orderId);
                JSONObject tagObject = new JSONObject();
                tagObject.put("inAppPurchaseData", purchaseResultInfo.getInAppPurchaseData());
                tagObject.put("inAppSignature", purchaseResultInfo.getInAppDataSignature());
                purchaseResult.setOriginalData(tagObject.toString());
                purchaseResult.setState(PurchaseState.Success);
                sendPurchaseLog(jsonObject.optString("orderId"), "CNY", _price, orderId);
            } catch (Exception e) {
                e.printStackTrace();
                purchaseResult.setReason("Exception2:" + e.getMessage());
            }

        } else if (purchaseResultInfo.getReturnCode() == 60000) {
            // 用户取消支付
            purchaseResult.setState(PurchaseState.Cancel);
        } else if (purchaseResultInfo.getReturnCode() == 907135001) {
            // 907135001 fails the attempt with an update reason and starts the app update check;
            // unlike generic failures, it sets no code and schedules no restore.
            Log.i(TAG, "请更新HMS Core（APK）至最新版本。:907135001");
            purchaseResult.setReason("HMS Core need update");
            checkUpdate();
        } else {
            // 支付失败
            purchaseResult.setCode(String.valueOf(purchaseResultInfo.getReturnCode()));
            // Generic failures record the return code and schedule a silent restore 3 s later,
            // which reports any owned purchase as a separate Success result.
            purchaseResult.setReason("buyErrMsg:" + purchaseResultInfo.getErrMsg());

            // 支付失败之后自动恢复发货
            autoRestoreAfterFail();
        }

        _listener.payComplete(purchaseResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:" + requestCode);

        // Certification screens re-query with not_to_certification true so the screen is not
        // launched a second time; the request code decides check versus info.
        switch (requestCode) {
            case HUAWEI_CERTIFICATION_CODE:
            case HUAWEI_CERTIFICATION_FROM_CHECK_CODE:
                getCertificationInfo("{\"not_to_certification\":true}", requestCode == HUAWEI_CERTIFICATION_FROM_CHECK_CODE, false, false);
                break;
            case HUAWEI_IAP_RESULT_CODE:
                // The payment result is parsed only once purchase has set hasPurchaseHandler.
                if (hasPurchaseHandler) {
                    // 华为支付页面返回
                    PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(_activity).parsePurchaseResultInfoFromIntent(data);
                    doIAPResult(purchaseResultInfo);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 华为懸浮窗生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the buoy on every resume; this does nothing until JosApps initialisation succeeds.
        showFloatWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideFloatWindow();
    }

    private void showFloatWindow() {
        if (!isJosAppsClientInited) {
            return;
        }
        // The buoy client is created once, on the first show after initialisation.
        if (buoyClient == null) {
            buoyClient = Games.getBuoyClient(_activity);
        }
        buoyClient.showFloatWindow();
    }

    private void hideFloatWindow() {
        if (!isJosAppsClientInited) {
            return;
        }
        // Hiding before any show finds no client and does nothing.
        if (buoyClient != null) {
            //调用该接口后SDK会主动隐藏悬浮按钮
            buoyClient.hideFloatWindow();
        }
    }

    //华为隐私协议弹窗的YES和退出按钮点击事件
    private DialogInterface.OnClickListener yesAlertButtonClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Re-runs JosApps initialisation; if it fails again with 7401, the same alert appears
            // again.
            initJosAppsClient();
        }
    };

    private DialogInterface.OnClickListener exitAlertButtonClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            AndroidUtil.quit(_activity);
        }
    };

    /**
     * 弹出华为隐私协议alert（同意后重新初始化，否则退出）
     */
    private void showExitAlert()
    {
        // Strings are looked up by name in the host app's resources. getIdentifier returns 0 for a
        // missing name and getString then throws Resources.NotFoundException, so all four names
        // must exist.
        Resources res = _activity.getResources();
        String alertTitle = _activity.getString(res.getIdentifier("huawei_privacy_alert_title", "string", _activity.getPackageName()));
        String alertMsg = _activity.getString(res.getIdentifier("huawei_privacy_alert__msg", "string", _activity.getPackageName()));
        String alertYesButton = _activity.getString(res.getIdentifier("huawei_privacy_alert_yes_button", "string", _activity.getPackageName()));
        String alertNoButton = _activity.getString(res.getIdentifier("huawei_privacy_alert_no_button", "string", _activity.getPackageName()));

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

        builder.setTitle(alertTitle);
        builder.setMessage(alertMsg);
        builder.setPositiveButton(alertYesButton, yesAlertButtonClickListener);
        builder.setNegativeButton(alertNoButton, exitAlertButtonClickListener);
        // Not cancelable, so the user must choose between retrying and quitting.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 弹出必须重启的alert（只能退出）
     */
    private void showMustRestartAlert()
    {
        // Uses the same title and quit-button names as the privacy alert, plus its own message
        // name; each must exist or getString throws.
        Resources res = _activity.getResources();
        String alertTitle = _activity.getString(res.getIdentifier("huawei_privacy_alert_title", "string", _activity.getPackageName()));
        String alertMsg = _activity.getString(res.getIdentifier("huawei_privacy_alert_must_restart_msg", "string", _activity.getPackageName()));
        String alertNoButton = _activity.getString(res.getIdentifier("huawei_privacy_alert_no_button", "string", _activity.getPackageName()));

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

        builder.setTitle(alertTitle);
        builder.setMessage(alertMsg);
        // Only the quit button is offered, and the dialog cannot be dismissed any other way.
        builder.setNegativeButton(alertNoButton, exitAlertButtonClickListener);
        builder.setCancelable(false);
        builder.show();
    }
}
