// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A splash: on screen it reports a show and closes after three seconds; a tap on it skips it. */
public class TTSplashAd {

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdSkip();

        void onAdClose();
    }

    private final View view;
    private SplashAdInteractionListener listener;

    TTSplashAd(View view) {
        this.view = view;
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                v.postDelayed(close, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(close);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
            }
        });
    }

    public void setSplashInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
