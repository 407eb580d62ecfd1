// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context ctx) {
        return new TTAdNative(ctx);
    }
}
