// Stand-in for the Huawei Mobile Services SDK: a rewarded ad for one placement. It loads for a
// non-empty ad id and fails otherwise; showing a loaded ad opens, rewards and closes it.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    /** Error code for a request that no ad fills. */
    public static final int ERROR_NO_AD = 3;

    private final String adId;
    private boolean loaded = false;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    /** The stand-in reports through the listeners given to loadAd and show, not this one. */
    public void setRewardAdListener(RewardAdListener listener) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This answers before loadAd returns and fails only for an empty ad id; the real ad is fetched
     * over the network and its listener hears later.
     */
    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onRewardAdFailedToLoad(ERROR_NO_AD);
            return;
        }
        loaded = true;
        listener.onRewardedLoaded();
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            listener.onRewardAdFailedToShow(ERROR_NO_AD);
            return;
        }
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }
}
