/*
 * Tests the agreement plugin under Robolectric. It covers stored consent and the replies about it,
 * the consent dialog's text, links and agree button, and the onAgree callback that waits for a
 * result. It also covers the content dialog's size, bundled pages chosen by locale, and falling
 * back from a configured URL. Most tests collect reply codes in replies through one shared
 * callback. They read dialogs only after idling the main looper. ConfiguredActivity overrides one
 * string resource, so a user agreement URL can be set without a resource file.
 */
package com.lt.plugin.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.AgreementStore;
import com.lt.plugin.PluginCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /**
     * JUnit builds a new test object for each test, so these lists, the plugin and the activity
     * start fresh every time.
     */
    private final List<Integer> replies = new ArrayList<>();
    private final PluginCallback callback = (code, msg, data) -> replies.add(code);
    private final Agreement agreement = new Agreement();
    /**
     * This field is not final because some tests swap in an activity with other resources or
     * locale.
     */
    private ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();

    /** An app that sets its own user agreement URL. */
    public static class ConfiguredActivity extends ActivityBase {
        @Override
        public Resources getResources() {
            // Every call returns a new Resources on the base's assets, metrics and configuration.
            // Only p_agreement_ua gets the fixed URL; every other ID reads as usual.
            Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.p_agreement_ua ? "https://example.com/ua" : super.getString(id);
                }
            };
        }
    }

    private static Dialog shown() {
        // Idling first lets a dialog that was shown through a posted task exist. The latest dialog
        // is returned even if it has since closed.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String page(Dialog dialog) {
        // The URL last loaded into the dialog's web view, or null if none was loaded.
        return shadowOf((WebView) dialog.findViewById(R.id.web)).getLastLoadedUrl();
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void agreedStoresOnlyWithTheKeyAndAlwaysRepliesTheStoredState() throws Exception {
        agreement.agreed(json("{}"), activity, callback);
        agreement.agreed(json("{\"agreed\":true}"), activity, callback);
        new Agreement().agreed(null, activity, callback);
        agreement.agreed(json("{\"agreed\":\"yes\"}"), activity, callback);
        // Code 0 means consent is stored, and 1 means it is not. With no key, nothing is set (1).
        // true stores consent (0). A new instance with null params still sees it (0). "yes", which
        // is not a boolean, is stored as not agreed (1).
        assertEquals(List.of(1, 0, 0, 1), replies);
    }

    @Test
    public void agreementShowsTheAppNameAndAgreeStoresConsentThenReplies() throws Exception {
        agreement.agreement(json("{}"), activity, (code, msg, data) -> {
            // Checking the store inside the callback proves consent is saved before the reply goes
            // out.
            assertTrue(AgreementStore.isAgreed(activity));
            replies.add(code);
        });
        Dialog dialog = shown();
        String text = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));

        dialog.findViewById(R.id.agree).performClick();
        assertEquals(List.of(0), replies);
        // Agree both replies and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onAgreeRepliesAtOnceWhenAgreedElseTheLastParkedCallbackGetsTheResult() throws Exception {
        List<Integer> first = new ArrayList<>();
        agreement.onAgree(json("{}"), activity, (code, msg, data) -> first.add(code));
        agreement.onAgree(json("{}"), activity, callback);
        // The parked callback is the second one. It gets the false result as code 1, and the true
        // result after it adds nothing.
        agreement.onAgreementResult(false);
        agreement.onAgreementResult(true);
        assertEquals(List.of(), first);
        assertEquals(List.of(1), replies);

        // A null callback is allowed here; the call only stores consent.
        agreement.agreed(json("{\"agreed\":true}"), activity, null);
        agreement.onAgree(json("{}"), activity, callback);
        // Once consent is stored, onAgree replies 0 at once instead of parking.
        assertEquals(List.of(1, 0), replies);
    }

    @Test
    public void hostConsentFlowLinksOpenTheirPagesAndAgreeHandsTrue() {
        List<Boolean> results = new ArrayList<>();
        agreement.showAgreementDialog(activity, results::add);
        agreement.showAgreementDialog(activity, results::add);
        Dialog consent = shown();
        // A second request while the consent dialog is showing opens no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        TextView text = consent.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        // shown() now returns the page dialog opened over the consent dialog.
        assertEquals("file:///android_asset/agreement.html", page(shown()));
        links[1].onClick(text);
        assertEquals("file:///android_asset/privacy.html", page(shown()));

        consent.findViewById(R.id.agree).performClick();
        // Only one result arrives for the two requests.
        assertEquals(List.of(true), results);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void contentDialogSitsAtTheBottomAt85PercentAndDoneClosesIt() throws Exception {
        agreement.userAgreement(json("{}"), activity, callback);
        Dialog dialog = shown();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The height is 85% of the display height, truncated: a 2000 px display gives 1700.
        assertEquals((int) (0.85 * size.y), params.height);
        assertEquals(params.height - 132, dialog.findViewById(R.id.web).getLayoutParams().height);

        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bundledPageFollowsTheLocale() throws Exception {
        // Plain zh falls to the traditional page, like zh-rTW. en-rUS gets the page with no
        // suffix.
        String[][] cases = {{"zh-rCN", "-zh"}, {"zh-rTW", "-zh-tw"}, {"zh", "-zh-tw"}, {"en-rUS", ""}};
        for(String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // New qualifiers only reach an activity built after them, so one is built for each
            // case.
            activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
            agreement.userPrivacy(json("{}"), activity, callback);
            assertEquals(c[0], "file:///android_asset/privacy" + c[1] + ".html", page(shown()));
        }
    }

    @Test
    public void configuredUrlWinsAndOnlyAMainFrameErrorFallsBackToTheBundledPage() throws Exception {
        activity = Robolectric.buildActivity(ConfiguredActivity.class).setup().get();
        agreement.userAgreement(json("{}"), activity, callback);
        WebView web = shown().findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals("https://example.com/ua", shadowOf(web).getLastLoadedUrl());

        // An error in a subresource leaves the configured page loaded.
        client.onReceivedError(web, request(false), null);
        assertEquals("https://example.com/ua", shadowOf(web).getLastLoadedUrl());
        // Only an error on the main frame swaps in the bundled page.
        client.onReceivedError(web, request(true), null);
        assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers isForMainFrame with the given flag; every other method gets null.
        return (WebResourceRequest) Proxy.newProxyInstance(AgreementTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }
}
