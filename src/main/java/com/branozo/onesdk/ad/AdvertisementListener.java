/*
 * Receives the ad controller's init, load and show outcomes, each with a success flag and the ad
 * platform name, which is "huaweiad" in the tests.
 */
package com.branozo.onesdk.ad;

/**
 * 广告结果回调
 */
public interface AdvertisementListener {
    void onInitResult(boolean bSuccess, String adPlatform);

    void onLoadResult(boolean bSuccess, String adPlatform, String msg);

    /**
     * @param bSuccess true when the reward is granted
     */
    void onShowResult(boolean bSuccess, String adPlatform, String msg);
}
