// Stand-in for the Huawei Mobile Services SDK: the reward of a watched rewarded ad.
package com.huawei.hms.ads.reward;

public class Reward {
}
