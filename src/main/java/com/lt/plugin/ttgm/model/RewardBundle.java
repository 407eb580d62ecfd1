/*
 * Wraps the reward extras, putting an empty Bundle in place of null. Each getter reads one field
 * by the SDK's key constant. As with any Bundle, a missing key gives null for strings and 0 for
 * numbers.
 */
package com.lt.plugin.ttgm.model;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Reads the reward extras that the ad SDK hands to onRewardArrived.
 */
public class RewardBundle {

    private final Bundle bundle;

    public RewardBundle(Bundle bundle) {
        // With an empty bundle, every getter can run on null input.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getRewardName() {
        return bundle.getString(TTRewardVideoAd.KEY_REWARD_NAME);
    }

    public int getRewardAmount() {
        return bundle.getInt(TTRewardVideoAd.KEY_REWARD_AMOUNT);
    }

    public float getRewardPropose() {
        return bundle.getFloat(TTRewardVideoAd.KEY_REWARD_PROPOSE);
    }

    public String getServerErrorMsg() {
        return bundle.getString(TTRewardVideoAd.KEY_ERROR_MSG);
    }

    public int getServerErrorCode() {
        return bundle.getInt(TTRewardVideoAd.KEY_ERROR_CODE);
    }
}
