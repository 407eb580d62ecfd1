// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/** Loads at once: an empty code id answers onError, else the ad is made from the slot. */
public class TTAdNative {

    public interface LoadListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends LoadListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends LoadListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener extends LoadListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private static final int NO_CODE_ID = 40006;

    private final Context ctx;

    TTAdNative(Context ctx) {
        this.ctx = ctx;
    }

    /** The placeholder that an ad shows: a word on a solid colour, sized by the slot's image size when it has one. */
    private TextView placeholder(AdSlot slot, String word) {
        TextView view = new TextView(ctx);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x4E, 0x8C));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(ctx.getResources().getDisplayMetrics().densityDpi * 50 / 160);
        if(slot.width > 0 && slot.height > 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(slot.width, slot.height));
        }
        return view;
    }

    private static boolean noCodeId(AdSlot slot, LoadListener listener) {
        if(TextUtils.isEmpty(slot.codeId)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return true;
        }
        return false;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if(noCodeId(slot, listener)) {
            return;
        }
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(placeholder(slot, "Ad " + slot.codeId))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if(noCodeId(slot, listener)) {
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if(noCodeId(slot, listener)) {
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    /** Loads at once, so it never reaches the timeout. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        if(noCodeId(slot, listener)) {
            return;
        }
        listener.onSplashAdLoad(new TTSplashAd(placeholder(slot, "Ad " + slot.codeId + " (tap to skip)")));
    }
}
