/*
 * Connects plugin calls to the TTAdSdk ad SDK for banner, full-screen video and rewarded video
 * ads. Each call builds an AdSlot, loads it through a TTAdNative, and reports progress as events
 * through sendEvent under the channel "banner", "interstitialFull" or "reward". In the ad methods,
 * the callback is answered only for early failures: the SDK is not ready, the config cannot be
 * parsed, or the code id is empty. initSdk must run before the ad calls can succeed, and
 * showSplash refuses to run until it has. bannerId carries the BannerManager slot id from one
 * banner call to the next.
 */
package com.lt.plugin.ttgm;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.BannerManager;
import com.lt.plugin.EventPlugin;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.SplashActivityBase;
import com.lt.plugin.SplashProvider;
import com.lt.plugin.ttgm.model.AdConfig;
import com.lt.plugin.ttgm.model.BannerConfig;
import com.lt.plugin.ttgm.model.RewardBundle;

import java.util.List;

import org.json.JSONObject;

public class TTGm extends EventPlugin implements IPluginApplicationInit, SplashProvider {

    /**
     * Set once initSdk has called init and start, whatever the start outcome.
     */
    private boolean initialized = false;

    /**
     * -1 until the first banner handle is returned. It is passed back to BannerManager.show on
     * every later call.
     */
    private int bannerId = -1;

    /**
     * BannerManager.show runs before the codeId check, so a request with remove set needs no code
     * id. That request emits onAdClosed and returns without replying. The presence of a "bottom"
     * key, whatever its value, sets top to -1. A null handle returns with no reply.
     */
    public void banner(JSONObject params, final ActivityBase ctx, PluginCallback callback) {
        if(!TTAdSdk.isSdkReady()) {
            replyFailure("未成功初始化", callback);
            return;
        }

        BannerConfig config = PluginUtils.fromJson(params.toString(), BannerConfig.class);
        if(config == null) {
            replyFailure(callback);
            return;
        }

        if(params.has("bottom")) {
            config.top = -1;
        }

        final BannerManager.BannerHandle handle = BannerManager.show(ctx, bannerId, config);
        if(config.remove) {
            sendEvent("banner", "onAdClosed", null);
            return;
        }

        if(TextUtils.isEmpty(config.codeId)) {
            replyFailure(callback);
            return;
        }

        if(handle == null) {
            return;
        }
        bannerId = handle.id();

        // The accepted image size is set only when both width and height are positive.
        AdSlot.Builder builder = new AdSlot.Builder().setAdLoadType(TTAdLoadType.LOAD).setCodeId(config.codeId).setUserID(config.userId);
        if(config.width > 0 && config.height > 0) {
            builder.setImageAcceptedSize(config.width, config.height);
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(ctx);
        adNative.loadBannerExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                sendEvent("banner", "onAdFailedToLoad", "code " + code + ": " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A successful load with no ads is reported as a load failure.
                if(list == null || list.isEmpty()) {
                    sendEvent("banner", "onAdFailedToLoad", "banner load success, but list has no item");
                    return;
                }

                // Only the first ad in the list is used.
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        sendEvent("banner", "onAdShow", null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        sendEvent("banner", "onAdShowFail", "code " + code + ": " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }
                });
                // Choosing a dislike option hides the banner through its handle and reports it as
                // closed.
                ad.setDislikeCallback(ctx, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        handle.hide();
                        sendEvent("banner", "onAdClosed", null);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

                // The ad view is attached only after the listeners are set, then onAdLoaded is
                // sent.
                handle.attach(ad.getExpressAdView());
                sendEvent("banner", "onAdLoaded", null);
            }
        });
    }

    /**
     * Loads a full-screen video and shows it as soon as it loads. An orientation of "HORIZONTAL"
     * maps to 2. Any other value, including none, maps to 1.
     */
    public void interstitialFull(JSONObject params, final ActivityBase ctx, PluginCallback callback) {
        if(!TTAdSdk.isSdkReady()) {
            replyFailure("未成功初始化", callback);
            return;
        }

        AdConfig config = PluginUtils.fromJson(params.toString(), AdConfig.class);
        if(config == null || TextUtils.isEmpty(config.codeId)) {
            replyFailure(callback);
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(config.codeId)
                .setUserID(config.userId)
                .setUserData(config.customData)
                .setRewardName(config.rewardName)
                .setRewardAmount(config.rewardAmount)
                .setOrientation("HORIZONTAL".equals(config.orientation) ? 2 : 1);

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(ctx);
        adNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                sendEvent("interstitialFull", "onInterstitialFullLoadFail", "code " + code + ": " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                sendEvent("interstitialFull", "onInterstitialFullAdLoad", null);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        sendEvent("interstitialFull", "onInterstitialFullShow", null);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        sendEvent("interstitialFull", "onInterstitialFullClick", null);
                    }

                    @Override
                    public void onAdClose() {
                        sendEvent("interstitialFull", "onInterstitialFullClosed", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        sendEvent("interstitialFull", "onVideoComplete", null);
                    }

                    @Override
                    public void onSkippedVideo() {
                        sendEvent("interstitialFull", "onSkippedVideo", null);
                    }
                });
                ad.showFullScreenVideoAd(ctx);
            }

            // The no-argument cached overload sends nothing. Only the overload with the ad emits
            // onInterstitialFullCached.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                sendEvent("interstitialFull", "onInterstitialFullCached", null);
            }
        });
    }

    /**
     * Replies success at once without requesting anything.
     */
    public void requestPermissionIfNecessary(JSONObject params, ActivityBase ctx, PluginCallback callback) {
        replySuccess(callback);
    }

    /**
     * Loads a rewarded video and shows it as soon as it loads. The reward outcome is reported as
     * the onRewardVerify event from onRewardArrived.
     */
    public void reward(JSONObject params, final ActivityBase ctx, PluginCallback callback) {
        if(!TTAdSdk.isSdkReady()) {
            replyFailure("未成功初始化", callback);
            return;
        }

        AdConfig config = PluginUtils.fromJson(params.toString(), AdConfig.class);
        if(config == null || TextUtils.isEmpty(config.codeId)) {
            replyFailure(callback);
            return;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(config.codeId)
                .setUserID(config.userId)
                .setUserData(config.customData)
                .setRewardName(config.rewardName)
                .setRewardAmount(config.rewardAmount)
                .setOrientation("HORIZONTAL".equals(config.orientation) ? 2 : 1);

        // When customData is non-empty, the same string is also set as the extra object under each
        // listed key in a MediationAdSlot, in addition to setUserData.
        if(!TextUtils.isEmpty(config.customData)) {
            MediationAdSlot slot = new MediationAdSlot.Builder()
                    .setExtraObject("pangle", config.customData)
                    .setExtraObject("gdt", config.customData)
                    .setExtraObject("baidu", config.customData)
                    .setExtraObject("ks", config.customData)
                    .setExtraObject("sigmob", config.customData)
                    .setExtraObject("gromoreExtra", config.customData)
                    .build();
            builder.setMediationAdSlot(slot);
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(ctx);
        adNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                sendEvent("reward", "onRewardVideoCached", null);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                sendEvent("reward", "onRewardVideoAdLoad", null);

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        sendEvent("reward", "onRewardedAdShow", null);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        sendEvent("reward", "onRewardedAdClosed", null);
                    }

                    @Override
                    public void onVideoComplete() {
                        sendEvent("reward", "onVideoComplete", null);
                    }

                    @Override
                    public void onVideoError() {
                        sendEvent("reward", "onVideoError", null);
                    }

                    // Left empty: the reward is reported from onRewardArrived instead.
                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        sendEvent("reward", "onSkippedVideo", null);
                    }

                    // The "ecpm" entry holds the shown ad's mediation eCPM details. It stays empty
                    // when there is no mediation manager or no eCPM info. Reward fields come from
                    // the SDK bundle, read through RewardBundle.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                        PluginUtils.EventParams ecpmParams = PluginUtils.createParams(14);
                        MediationBaseManager mediationManager = ad.getMediationManager();
                        if (mediationManager != null) {
                            MediationAdEcpmInfo ecpm = mediationManager.getShowEcpm();
                            if(ecpm != null) {
                                ecpmParams.put("sdkName", ecpm.getSdkName());
                                ecpmParams.put("customSdkName", ecpm.getCustomSdkName());
                                ecpmParams.put("slotId", ecpm.getSlotId());
                                ecpmParams.put("ecpm", ecpm.getEcpm());
                                ecpmParams.put("reqBiddingType", ecpm.getReqBiddingType());
                                ecpmParams.put("errorMsg", ecpm.getErrorMsg());
                                ecpmParams.put("requestId", ecpm.getRequestId());
                                ecpmParams.put("ritType", ecpm.getRitType());
                                ecpmParams.put("abTestId", ecpm.getAbTestId());
                                ecpmParams.put("scenarioId", ecpm.getScenarioId());
                                ecpmParams.put("segmentId", ecpm.getSegmentId());
                                ecpmParams.put("channel", ecpm.getChannel());
                                ecpmParams.put("subChannel", ecpm.getSubChannel());
                                ecpmParams.put("customData", ecpm.getCustomData());
                            }
                        }

                        RewardBundle rewardBundle = new RewardBundle(bundle);
                        PluginUtils.EventParams eventParams = PluginUtils.createParams(8);
                        eventParams.put("isRewardValid", isRewardValid);
                        eventParams.put("rewardType", rewardType);
                        eventParams.put("rewardName", rewardBundle.getRewardName());
                        eventParams.put("rewardAmount", rewardBundle.getRewardAmount());
                        eventParams.put("rewardPropose", rewardBundle.getRewardPropose());
                        eventParams.put("serverErrorMsg", rewardBundle.getServerErrorMsg());
                        eventParams.put("serverErrorCode", rewardBundle.getServerErrorCode());
                        eventParams.put("ecpm", ecpmParams.build());

                        sendEvent("reward", "onRewardVerify", eventParams.build());
                    }
                });
                ad.showRewardVideoAd(ctx);
            }

            @Override
            public void onError(int code, String message) {
                sendEvent("reward", "onRewardVideoLoadFail", "code " + code + ": " + message);
            }
        });
    }

    /**
     * Runs once per instance. App id and name come from string resources, with mediation on. start
     * reports its result asynchronously and that result is only logged. Because initialized is set
     * right after the call, the ad methods check TTAdSdk.isSdkReady separately.
     */
    @Override
    public void initSdk(Application ctx) {
        if(initialized) {
            return;
        }

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(ctx.getString(R.string.p_ttgm_app_id))
                .appName(ctx.getString(R.string.p_ttgm_app_name))
                .useMediation(true)
                .supportMultiProcess(false)
                .debug(true)
                .build();

        Log.i("YM-TTGM", "init start " + config.getAppId() + " " + config.getAppName());
        TTAdSdk.init(ctx, config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                Log.i("YM-TTGM", "init fail: " + code + ":" + msg);
            }

            @Override
            public void success() {
                Log.i("YM-TTGM", "init success: " + TTAdSdk.isInitSuccess());
            }
        });

        initialized = true;
    }

    /**
     * Returns false, showing nothing, when initSdk has not run or the splash code id resource is
     * empty. Otherwise it starts SplashActivity with the p_ttgm_bottom flag, 5000 and the code id,
     * and returns true.
     */
    @Override
    public boolean showSplash(ActivityBase ctx) {
        if(!initialized) {
            return false;
        }

        String splashCodeId = ctx.getString(R.string.p_ttgm_splash_id);
        if(TextUtils.isEmpty(splashCodeId)) {
            return false;
        }

        SplashActivityBase.show(
                ctx,
                SplashActivity.class,
                ctx.getResources().getBoolean(R.bool.p_ttgm_bottom),
                5000,
                splashCodeId
        );
        return true;
    }

}
