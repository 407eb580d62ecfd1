/*
 * Shows a full-screen splash ad for getCodeId(). It builds a vertical column. An ad container
 * takes whatever height is left. When isBottom() is true, a 100 dp strip with the app name sits
 * under the container. The ad SDK is asked for an image of the screen size less that strip. The
 * SDK's listener finishes the activity on error, timeout, skip or close. On a successful load, the
 * listener moves the ad's view into the container.
 */
package com.lt.plugin.ttgm;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lt.plugin.SplashActivityBase;

/**
 * Loads the splash ad for the code id within the timeout and shows it over the screen, less a strip
 * with the app name at the bottom when the bottom flag is set. Finishes when the ad closes or is
 * skipped, or when it fails or times out.
 */
public class SplashActivity extends SplashActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout container = new FrameLayout(this);
        // A height of 0 with weight 1 makes the container fill whatever the optional strip below
        // leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        int width = DisplayUtils.getScreenWidth(this);
        int height = DisplayUtils.getScreenHeight(this);
        if(isBottom()) {
            int strip = DisplayUtils.dpToPx(this, 100);
            // The requested height drops by the strip so the ad fits above it. At a density of 3,
            // 100 dp is 300 px, so a 1920 px screen asks for 1620 px.
            height -= strip;
            TextView name = new TextView(this);
            name.setText(getString(R.string.p_ttgm_app_name));
            name.setGravity(Gravity.CENTER);
            root.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, strip));
        }
        setContentView(root);

        // The width and height computed above become the accepted image size of the slot.
        AdSlot slot = new AdSlot.Builder().setAdLoadType(TTAdLoadType.LOAD).setCodeId(getCodeId()).setImageAcceptedSize(width, height).build();
        // getTimeout() is handed to loadSplashAd as its load timeout; when it runs out, onTimeout
        // finishes the activity.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("YM-TTGM", "splash fail: " + code + ":" + message);
                // A failed load leaves nothing to show, so the splash ends at once after logging
                // the SDK's code and message.
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.SplashAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdSkip() {
                        finish();
                    }

                    @Override
                    public void onAdClose() {
                        finish();
                    }
                });
                View view = ad.getSplashView();
                // The ad's view is detached from any parent first, because addView throws
                // IllegalStateException for a view that already has one.
                DisplayUtils.removeFromParent(view);
                container.addView(view);
            }
        }, getTimeout());
    }
}
