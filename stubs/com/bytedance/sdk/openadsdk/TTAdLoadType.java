// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
