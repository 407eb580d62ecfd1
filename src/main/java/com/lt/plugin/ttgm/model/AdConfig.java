package com.lt.plugin.ttgm.model;

/**
 * Params of interstitialFull and reward; field names are the JSON keys that the host sends.
 */
public class AdConfig {
    public String codeId;
    public String userId;
    public String customData;
    public String rewardName;
    public int rewardAmount;
    public String orientation;
}
