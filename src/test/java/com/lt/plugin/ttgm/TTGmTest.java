/*
 * Tests the ttgm plugin against the ad SDK stubs under Robolectric. It covers failure before
 * initSdk, the splash intent and activity, banner placement, reuse and removal, and failures on
 * missing or mistyped params. It also covers the event order of full-screen and reward ads, the
 * permission reply and DisplayUtils. The listener keeps each event as type.event in events, with
 * its data at the same index in data. Replies are kept as "code msg". setUp resets the SDK's
 * process-wide started flag so each test begins uninitialised.
 */
package com.lt.plugin.ttgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.SplashActivityBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TTGmTest {

    private final List<String> events = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();
    private final List<String> replies = new ArrayList<>();
    private final PluginCallback callback = (code, msg, d) -> replies.add(code + " " + msg);
    private final TTGm ttgm = new TTGm();
    private final ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();

    @Before
    public void setUp() throws Exception {
        // The ad SDK's state lives for the process: each test starts with it not started.
        Field started = TTAdSdk.class.getDeclaredField("started");
        started.setAccessible(true);
        // The flag is static, so it is set with a null target after private access is opened.
        started.set(null, false);
        ttgm.setEventListener((type, event, d) -> {
            events.add(type + "." + event);
            data.add(d);
        });
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    private SplashActivity splash() {
        // getNextStartedActivity takes the intent off the queue, so each call builds the splash
        // from the next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The ad view: the content is a column of the ad's container and the strip. */
    private static View adOf(SplashActivity splash) {
        // The content's first child is the column; the container is its first child, and the ad
        // view is the container's first child.
        ViewGroup column = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) column.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void beforeInitSdkAdsFailAndThereIsNoSplash() throws Exception {
        assertFalse(ttgm.showSplash(activity));
        ttgm.banner(json("{\"codeId\":\"b1\"}"), activity, callback);
        ttgm.interstitialFull(json("{\"codeId\":\"f1\"}"), activity, callback);
        ttgm.reward(json("{\"codeId\":\"r1\"}"), activity, callback);
        // Without initSdk, every ad replies 1 with the same failure message. No splash is started
        // and no event is sent.
        assertEquals(List.of("1 未成功初始化", "1 未成功初始化", "1 未成功初始化"), replies);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), events);
    }

    @Test
    public void initSdkStartsTheSdkAndShowSplashStartsSplashActivity() {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        assertTrue(TTAdSdk.isSdkReady());
        assertTrue(ttgm.showSplash(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // These extras are what showSplash puts in the intent from this test's resources: code id,
        // timeout in ms and the bottom flag.
        assertEquals("800000001", intent.getStringExtra("codeId"));
        assertEquals(5000, intent.getIntExtra("timeout", 0));
        assertTrue(intent.getBooleanExtra("bottom", false));
    }

    @Test
    public void splashFillsTheScreenLessTheBottomStripAndClosesWhenTheAdCloses() {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        ttgm.showSplash(activity);
        SplashActivity splash = splash();
        View ad = adOf(splash);
        // With the bottom flag set, the ad is given the screen height less the 100 dp strip.
        assertEquals(DisplayUtils.getScreenHeight(splash) - DisplayUtils.dpToPx(splash, 100), ad.getLayoutParams().height);
        assertFalse(splash.isFinishing());
        // Three seconds of looper time is enough for the stubbed ad to close and end the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosesWhenSkippedOrWhenTheLoadFails() {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        // Here bottom is false, the timeout is 5000 ms and the code id is s1, so the ad gets the
        // full screen height.
        SplashActivityBase.show(activity, SplashActivity.class, false, 5000, "s1");
        SplashActivity splash = splash();
        View ad = adOf(splash);
        assertEquals(DisplayUtils.getScreenHeight(splash), ad.getLayoutParams().height);
        // A click on the stub's ad view finishes the splash.
        ad.performClick();
        assertTrue(splash.isFinishing());

        // An empty code id makes the load fail, and the splash finishes at once.
        SplashActivityBase.show(activity, SplashActivity.class, false, 5000, "");
        assertTrue(splash().isFinishing());
    }

    @Test
    public void bannerSitsAtTopOrBottomInOneSlotAndDislikeOrRemoveClosesIt() throws Exception {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        ViewGroup root = activity.findViewById(android.R.id.content);
        int children = root.getChildCount();
        ttgm.banner(json("{\"codeId\":\"b1\",\"top\":20,\"width\":300,\"height\":60}"), activity, callback);
        FrameLayout slot = (FrameLayout) root.getChildAt(children);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slot.getLayoutParams();
        assertEquals(Gravity.TOP, lp.gravity);
        // A top of 20 puts the slot at the top with a 20 px margin, and the given height of 60 is
        // kept for the ad view.
        assertEquals(20, lp.topMargin);
        assertEquals(60, slot.getChildAt(0).getLayoutParams().height);
        assertEquals(List.of("banner.onAdShow", "banner.onAdLoaded"), events);

        ttgm.banner(json("{\"codeId\":\"b2\",\"bottom\":false,\"width\":300}"), activity, callback);
        // The second banner reuses the one slot instead of adding another.
        assertEquals(children + 1, root.getChildCount());
        // Without top, the slot moves to the bottom; the bottom key set to false does not change
        // that.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) slot.getLayoutParams()).gravity);
        View ad = slot.getChildAt(0);
        // A width given without a height is not applied to the ad view.
        assertNotEquals(300, ad.getLayoutParams().width);

        ad.performClick();
        // A click, the dislike here, hides the slot and sends onAdClosed.
        assertEquals(View.GONE, slot.getVisibility());

        ttgm.banner(json("{\"remove\":true}"), activity, callback);
        // remove takes the slot out of the content, sending the second onAdClosed.
        assertEquals(children, root.getChildCount());
        assertEquals(List.of("banner.onAdShow", "banner.onAdLoaded", "banner.onAdShow", "banner.onAdLoaded",
                "banner.onAdClosed", "banner.onAdClosed"), events);
        // A banner that shows sends events only, with no reply.
        assertEquals(List.of(), replies);
    }

    @Test
    public void adsWithoutACodeIdOrWithBadParamsFail() throws Exception {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        ttgm.banner(json("{\"top\":0}"), activity, callback);
        ttgm.banner(json("{\"codeId\":\"b1\",\"width\":\"wide\"}"), activity, callback);
        ttgm.interstitialFull(json("{}"), activity, callback);
        ttgm.reward(json("{\"codeId\":\"r1\",\"rewardAmount\":\"many\"}"), activity, callback);
        // A missing code id, or a width or reward amount that is not a number, replies 1 with an
        // empty message before any event.
        assertEquals(List.of("1 ", "1 ", "1 ", "1 "), replies);
        assertEquals(List.of(), events);
    }

    @Test
    public void interstitialFullLoadsAndShows() throws Exception {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        ttgm.interstitialFull(json("{\"codeId\":\"f1\"}"), activity, callback);
        // The stub sends cached last, after the ad has already closed.
        assertEquals(List.of("interstitialFull.onInterstitialFullAdLoad", "interstitialFull.onInterstitialFullShow",
                "interstitialFull.onVideoComplete", "interstitialFull.onInterstitialFullClosed",
                "interstitialFull.onInterstitialFullCached"), events);
    }

    @Test
    public void rewardVerifyCarriesTheRewardAndANestedEcpm() throws Exception {
        ttgm.initSdk(RuntimeEnvironment.getApplication());
        ttgm.reward(json("{\"codeId\":\"r1\",\"customData\":\"u1\",\"rewardName\":\"coin\",\"rewardAmount\":5}"), activity, callback);
        assertEquals(List.of("reward.onRewardVideoAdLoad", "reward.onRewardVerify", "reward.onRewardedAdShow",
                "reward.onVideoComplete", "reward.onRewardedAdClosed", "reward.onRewardVideoCached"), events);
        // Index 1 is the onRewardVerify data. Its ecpm object carries the code id as slotId and
        // the custom data passed in.
        JSONObject verify = (JSONObject) data.get(1);
        assertTrue(verify.getBoolean("isRewardValid"));
        assertEquals("coin", verify.getString("rewardName"));
        assertEquals(5, verify.getInt("rewardAmount"));
        assertEquals("r1", verify.getJSONObject("ecpm").getString("slotId"));
        assertEquals("u1", verify.getJSONObject("ecpm").getString("customData"));
    }

    @Test
    public void requestPermissionIfNecessaryRepliesSuccess() throws Exception {
        ttgm.requestPermissionIfNecessary(json("{}"), activity, callback);
        // This works without initSdk and replies 0 with an empty message.
        assertEquals(List.of("0 "), replies);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void displayUtilsConvertsDpMeasuresTheScreenAndDetachesViews() {
        // At xxhdpi, 1 dp is 3 px: 44 dp gives 132.
        assertEquals(132, DisplayUtils.dpToPx(activity, 44));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, DisplayUtils.getScreenWidth(activity));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, DisplayUtils.getScreenHeight(activity));
        ViewGroup root = activity.findViewById(android.R.id.content);
        View view = new View(activity);
        root.addView(view);
        DisplayUtils.removeFromParent(view);
        // removeFromParent accepts null and does nothing.
        DisplayUtils.removeFromParent(null);
        assertNull(view.getParent());
    }
}
