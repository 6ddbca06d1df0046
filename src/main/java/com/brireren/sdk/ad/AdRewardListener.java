/*
 * Single-method listener: onAdReward is called to hand out an ad's reward.
 */
package com.brireren.sdk.ad;

public interface AdRewardListener {
    void onAdReward();
}
