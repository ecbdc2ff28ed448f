/*
 * Wraps the Huawei HMS rewarded-video SDK behind one shared controller that initializes ads, then
 * loads, checks and shows a rewarded ad for each placement id, reporting every outcome to an
 * AdvertisementListener. The per-placement state lives in static maps: one RewardAd object and one
 * "true"/"false" loaded flag for each placement. A retry counter and a watch-complete flag are
 * shared across all placements. initAd must run first, because loadAd and showAd return early and
 * isReady returns false until the posted init sets _adInited. Showing an ad clears its loaded flag
 * and starts a reload, either after a reward or after a close without one.
 */
package com.branozo.onesdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;

import java.util.HashMap;
import java.util.Map;

public class MfpAdController {
    static String TAG = "MfpAdController-Huawei"; //Log tag

    /**
     * Holds one RewardAd per placement id; getAdByPlacementId creates each on first use and reuses
     * it after that.
     */
    private static Map<String, RewardAd> _rewardVideoAd = new HashMap<>();

    private static boolean _adInited = false;

    /**
     * Stores flags as strings, and only "true" counts as loaded, so an absent key means not
     * loaded.
     */
    private static Map<String, String> _isLoaded = new HashMap<>();

    private AdvertisementListener _advertisementListener;
    private String adPlatform = "huaweiad";
    private static MfpAdController mfpAdController;
    private Activity _activity;

    private final int defaultScore = 10;
    /**
     * Counts load failures since the last successful load, shared by all placements; loadAd does
     * nothing once it reaches MAX_TRY_LOAD_TIMES, and onRewardedLoaded sets it back to 0.
     */
    private int tryLoadTimes = 0;
    private final int MAX_TRY_LOAD_TIMES = 3;

    /**
     * Records whether the current show earned its reward; the close callbacks use it to decide
     * whether to report a failed show.
     */
    private boolean _bWatchComplete = false;

    private Handler _handler;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the first getInstance call
     * must happen on a thread that has one, and all posted SDK work then runs on that thread.
     */
    public MfpAdController() {
        _handler = new Handler();

    }

    /**
     * Creates the instance lazily on first call, without synchronization.
     */
    public static MfpAdController getInstance() {
        if(mfpAdController == null) {
            mfpAdController = new MfpAdController();
        }
        return mfpAdController;
    }

    /**
     * The two placement ids are not used here; once HwAds.init returns on the handler thread, the
     * listener always gets onInitResult(true, ...).
     */
    public void initAd(Activity activity, String placementId1, String placementId2, AdvertisementListener advertisementListener) {

        HiAd.getInstance(activity).enableUserInfo(true);
        HiAd.getInstance(activity).initLog(true, Log.INFO);

        _activity = activity;
        _advertisementListener = advertisementListener;

        _handler.post(new Runnable() {
            @Override
            public void run() {
                HwAds.init(_activity);
                _adInited = true;
                _advertisementListener.onInitResult(true, adPlatform);
                }
        });

   }

    /**
     * Returns true only when init has finished and the ad is loaded; if init has finished but the
     * ad is not loaded, it starts a load as a side effect so that a later poll can succeed.
     */
    public boolean isReady(String placementId) {

        if (_adInited) {
            RewardAd ad = getAdByPlacementId(placementId);
            if (ad.isLoaded()) {
                return true;
            } else {
                loadAd(placementId);
            }
        }
        return false;
    }


    public void loadAd(final String placementId) {

        if(!_adInited)
            return;
        if(tryLoadTimes >= MAX_TRY_LOAD_TIMES)
            return;
        // A placement that is already loaded is not loaded again; the listener instead gets
        // onLoadResult(false, ...) with an empty message.
        if("true".equals(_isLoaded.get(placementId))){
            _advertisementListener.onLoadResult(false, adPlatform, "");
        } else {
            _handler.post(new Runnable() {
                @Override
                public void run() {

                    RewardAd ad = getAdByPlacementId(placementId);
                    RewardAdLoadListener adListener = new RewardAdLoadListener() {
                        @Override
                        public void onRewardAdFailedToLoad(int errorCode) {
                            _isLoaded.put(placementId,"false");
                            Log.i(TAG, "onRewardAdFailedToLoad errorCode is :" + errorCode);
                            // For example, three failures in a row bring the counter to 3, after
                            // which loadAd returns before posting any work.
                            tryLoadTimes++;
                            _advertisementListener.onLoadResult(false, adPlatform, "加载广告失败");
                        }

                        @Override
                        public void onRewardedLoaded() {
                            _isLoaded.put(placementId,"true");
                            // Called when an ad is loaded.
                            Log.i(TAG, "onRewardedLoaded");
                            tryLoadTimes = 0;
                            _advertisementListener.onLoadResult(true, adPlatform, "");
                        }
                    };
                    AdParam adParam = new AdParam.Builder().build();
                    ad.loadAd(adParam, adListener);
                }
            });
        }
    }

    public void showAd(final String placementId) {
        if(!_adInited)
            return;

        _handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before each show so that a reward from an earlier show is not counted
                // for this one.
                _bWatchComplete = false;
                RewardAd ad = getAdByPlacementId(placementId);

                if("true".equals(_isLoaded.get(placementId))    ){
                    // Marked not loaded before showing so that the same ad is not shown twice, and
                    // so that the loadAd calls made after the show are not stopped by the "true"
                    // check.
                    _isLoaded.put(placementId,"false");
                    ad.show(_activity, new RewardAdStatusListener() {
                        @Override
                        public void onRewardAdClosed() {
                            Log.i(TAG, "onRewardAdClosed");
                            // A rewarded show was reported and its next load started by onRewarded.
                            if (!_bWatchComplete) {
                                _advertisementListener.onShowResult(false, adPlatform, "");
                                loadAd(placementId);
                            }

                        }

                        @Override
                        public void onRewardAdFailedToShow(int errorCode) {
                            Log.i(TAG, "onRewardAdFailedToShow errorCode is :" + errorCode);
                            _advertisementListener.onShowResult(false, adPlatform, "播放失败");
                        }

                        @Override
                        public void onRewardAdOpened() {
                            Log.i(TAG, "onRewardAdOpened");
                        }

                        @Override
                        public void onRewarded(Reward reward) {
                            Log.i(TAG, "Watch video show finished");
                            // Set before the reload and the success report so that the later close
                            // callback skips its failure path.
                            _bWatchComplete = true;
                            loadAd(placementId);
                            // Used to deliver rewards.
                            _advertisementListener.onShowResult(true, adPlatform, "");
                        }
                    });
                } else {
                    // Reports a failure for a placement that is not loaded and starts a load, so
                    // that a later showAd can find the ad ready.
                    _advertisementListener.onShowResult(false, adPlatform, "广告未加载");
                    loadAd(placementId);
                }
            }
        });

    }

    /**
     * Builds the RewardAd on first request and attaches a RewardAdListener whose callbacks also
     * report to the shared listener. Its close callback reports _bWatchComplete as the show result
     * and then resets the flag.
     */
    private RewardAd getAdByPlacementId(final String placementId) {
        RewardAd ad = _rewardVideoAd.get(placementId);
        if(ad == null) {
            ad = new RewardAd(_activity, placementId);
            ad.setRewardAdListener(new RewardAdListener() {
                @Override
                public void onRewarded(Reward reward) {
                    Log.i(TAG, "onRewarded");
                    _bWatchComplete = true;
                }

                @Override
                public void onRewardAdClosed() {
                    Log.i(TAG, "onRewardAdClosed");
                    _advertisementListener.onShowResult(_bWatchComplete, adPlatform, "");
                    _bWatchComplete = false;
                }

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    Log.i(TAG, "onRewardAdFailedToLoad:");
                    _advertisementListener.onLoadResult(false, adPlatform, "加载广告失败");
                }

                @Override
                public void onRewardAdLeftApp() {
                    Log.i(TAG, "onRewardAdLeftApp");
                }

                @Override
                public void onRewardAdLoaded() {
                    Log.i(TAG, "onRewardAdLoaded");
                    _advertisementListener.onLoadResult(true, adPlatform, "");

                }
                @Override
                public void onRewardAdOpened() {
                    Log.i(TAG, "onRewardAdOpened");
                }

                @Override
                public void onRewardAdCompleted() {
                    Log.i(TAG, "onRewardAdCompleted");
                    _bWatchComplete = true;
                }
                @Override
                public void onRewardAdStarted() {
                    Log.i(TAG, "onRewardAdStarted");
                    // A newly started video clears the flag; onRewardAdCompleted or onRewarded
                    // sets it again.
                    _bWatchComplete = false;
                }
            });
            _rewardVideoAd.put(placementId, ad);
        }
        return ad;
    }

}
