// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    String codeId;
    String userData;
    String rewardName;
    int rewardAmount;
    int width;
    int height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * This stub drops the user id, just as it drops the load type, orientation and mediation
         * slot. The SDK's builder keeps each of them on the slot.
         */
        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setUserData(String data) {
            slot.userData = data;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationSlot) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
