/*
 * Plays the host app against both plugins under Robolectric and prints every event, reply and
 * newly shown dialog to standard output. It starts the ad SDK first. If showSplash allows, it runs
 * the splash and advances the looper past its timeout. It shows the consent dialog when no consent
 * is stored. Then each call from the calls property, ALL by default, runs either as a tap on the
 * top dialog or by reflection on a plugin method taking JSONObject, ActivityBase and
 * PluginCallback.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lt.plugin.agreement.Agreement;
import com.lt.plugin.agreement.R;
import com.lt.plugin.ttgm.SplashActivity;
import com.lt.plugin.ttgm.TTGm;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host app's part under Robolectric. Calls come from -Dcalls, separated by
 * ';', each "plugin method {json}", plugin being agreement or ttgm; "tap ID {}" taps the view ID
 * of the dialog on screen, and "tap content {"link":N}" its Nth link.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Each plugin method is called once here, and the spaces after each ';' are trimmed before
     * parsing.
     */
    static final String ALL = "agreement agreed {}; agreement agreement {}; agreement onAgree {};"
            + " agreement userAgreement {}; agreement userPrivacy {}; ttgm requestPermissionIfNecessary {};"
            + " ttgm banner {\"codeId\":\"b1\",\"top\":0}; ttgm interstitialFull {\"codeId\":\"f1\"};"
            + " ttgm reward {\"codeId\":\"r1\",\"rewardName\":\"coin\",\"rewardAmount\":5,\"customData\":\"u1\"}";

    @Test
    public void run() throws Exception {
        Agreement agreement = new Agreement();
        TTGm ttgm = new TTGm();
        ttgm.setEventListener((type, event, data) -> System.out.println("event " + type + "." + event + " " + data));
        ttgm.initSdk(RuntimeEnvironment.getApplication());

        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        if(ttgm.showSplash(activity)) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("splash started: " + intent.getExtras());
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
            // The clock moves ahead by the intent's timeout, or by 0 ms when there is none, so
            // that a splash waiting on its timeout can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(intent.getIntExtra("timeout", 0)));
            System.out.println("splash finished: " + splash.get().isFinishing());
        }
        if(!AgreementStore.isAgreed(activity)) {
            // The dialog's result goes to the plugin's own onAgreementResult, the same path that a
            // parked onAgree callback waits on.
            agreement.showAgreementDialog(activity, agreement::onAgreementResult);
            screen();
        }

        Map<String, Object> plugins = Map.of("agreement", agreement, "ttgm", ttgm);
        for(String call : System.getProperty("calls", ALL).split(";")) {
            // A limit of 3 keeps JSON with spaces whole: "tap content {\"link\": 1}" splits into
            // tap, content and {"link": 1}.
            String[] part = call.trim().split(" ", 3);
            // A call with no JSON part gets empty params.
            JSONObject params = new JSONObject(part.length > 2 ? part[2] : "{}");
            System.out.println("> " + call.trim());
            if(part[0].equals("tap")) {
                tap(part[1], params);
            } else {
                // A name other than agreement or ttgm gives null here, and the invoke below then
                // throws.
                Object plugin = plugins.get(part[0]);
                // getMethod needs that exact public signature; a method that does not take those
                // three types throws NoSuchMethodException.
                plugin.getClass().getMethod(part[1], JSONObject.class, ActivityBase.class, PluginCallback.class).invoke(plugin, params, activity,
                        (PluginCallback) (code, msg, data) -> System.out.println("reply " + part[0] + "." + part[1] + ": " + code + " " + msg + (data == null ? "" : " " + data)));
            }
            // Running screen after every call prints a dialog that the call opened, once.
            screen();
        }
    }

    private static void tap(String id, JSONObject params) {
        Context app = RuntimeEnvironment.getApplication();
        // The ID is looked up by its resource name in the app's package, then found in the top
        // dialog.
        View view = top().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        if(params.has("link")) {
            Spanned text = (Spanned) ((TextView) view).getText();
            // The Nth clickable span in the text is clicked as if tapped, with the text view as
            // the clicked view.
            text.getSpans(0, text.length(), ClickableSpan.class)[params.optInt("link")].onClick(view);
        } else {
            view.performClick();
        }
    }

    /**
     * Holds the last dialog printed, so screen never prints the same dialog twice.
     */
    private static Dialog shown;

    /** The dialog on top of the screen, or null. */
    private static Dialog top() {
        Dialog top = null;
        for(Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs no longer showing are skipped, and the last showing one in the list wins.
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    /** Lets the main thread run, then prints a dialog that has come on screen. */
    private static void screen() {
        // Tasks posted to the main thread, such as showing a dialog, run before the dialog is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = top();
        if(dialog == null || dialog == shown) {
            return;
        }
        shown = dialog;
        TextView text = dialog.findViewById(R.id.content);
        WebView web = dialog.findViewById(R.id.web);
        // A dialog with a content text is printed by its text. Any other dialog is printed as the
        // page dialog, by its window height and last loaded URL.
        System.out.println(text != null ? "screen: dialog \"" + text.getText() + "\""
                : "screen: dialog " + dialog.getWindow().getAttributes().height + " px high, page " + shadowOf(web).getLastLoadedUrl());
    }
}
