// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Made from the slot: its code id as slot id, its user data as custom data; what no network reported is null. */
public class MediationAdEcpmInfo {
    private final String slotId;
    private final String customData;

    public MediationAdEcpmInfo(String slotId, String customData) {
        this.slotId = slotId;
        this.customData = customData;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getSdkName() {
        return null;
    }

    public String getCustomSdkName() {
        return null;
    }

    public String getEcpm() {
        return null;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getErrorMsg() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    public String getRitType() {
        return null;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }
}
