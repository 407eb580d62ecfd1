// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Shown, it hands over the slot's reward, then runs its listener through show, video complete and close. */
public class TTRewardVideoAd {

    /** Keys of the Bundle that onRewardArrived carries. */
    public static final String KEY_REWARD_NAME = "reward_name";
    public static final String KEY_REWARD_AMOUNT = "reward_amount";
    public static final String KEY_REWARD_PROPOSE = "reward_propose";
    public static final String KEY_ERROR_MSG = "server_error_msg";
    public static final String KEY_ERROR_CODE = "server_error_code";

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean valid, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean valid, int type, Bundle extra);
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(new MediationAdEcpmInfo(slot.codeId, slot.userData));
    }

    public void showRewardVideoAd(Activity activity) {
        if(listener == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString(KEY_REWARD_NAME, slot.rewardName);
        extra.putInt(KEY_REWARD_AMOUNT, slot.rewardAmount);
        listener.onRewardArrived(true, 0, extra);
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
