// Stand-in for the Huawei Mobile Services SDK: told how a rewarded ad load ended.
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardAdFailedToLoad(int errorCode);

    void onRewardedLoaded();
}
