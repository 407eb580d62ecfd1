/*
 * Manages the user's consent to the app's agreement and privacy terms, and answers plugin calls
 * about it. The consent flag lives in AgreementStore. agreed reads or sets it, agreement shows the
 * consent dialog, and onAgree holds a callback in pendingCallback until onAgreementResult delivers
 * an outcome. Each result goes back through AgreementStore.respond, with 0 for agreed and 1
 * otherwise. Links inside the consent dialog open a second, WebView-based dialog that shows either
 * the terms or the privacy page. The fields agreeDialog and contentDialog are shared state: a
 * non-null agreeDialog stops a second consent dialog from opening, and each field is cleared when
 * its dialog's button closes it.
 */
package com.lt.plugin.agreement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.f_2;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.AgreementListener;
import com.lt.plugin.AgreementStore;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginUtils;
import com.lt.plugin.ResultCallback;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Plugin entry points take the JSON params, the activity and a callback, and reply through
 * AgreementStore.respond.
 */
public class Agreement implements AgreementListener {

    /**
     * Set while the consent dialog exists. While it is non-null, showAgreementDialog returns at
     * once, so a request made then gets no dialog and no result.
     */
    private f_2 agreeDialog;
    /**
     * Dialog showing the terms or privacy page. The onShow listener reads it to size the window.
     * Each showContentDialog call overwrites it, and the done button sets it back to null.
     */
    private f_2 contentDialog;

    /**
     * Callback parked by onAgree until a consent outcome arrives. It is answered at most once, and
     * a newer onAgree call replaces an older one without answering it.
     */
    private PluginCallback pendingCallback;

    /**
     * If params contains "agreed", that value is stored first; optBoolean gives false when the
     * value cannot be read as a boolean. The stored flag is then reported, so {"agreed":true}
     * replies 0. Without the key, only the current flag is reported.
     */
    public void agreed(JSONObject params, final ActivityBase ctx, final PluginCallback callback) {
        if(params != null && params.has("agreed")) {
            AgreementStore.setAgreed(ctx, params.optBoolean("agreed", false));
        }
        AgreementStore.respond(AgreementStore.isAgreed(ctx) ? 0 : 1, "", callback);
    }

    /**
     * Replies 0 when the user taps agree. Refusing ends the process, so no reply is sent. If a
     * consent dialog is already open, this callback is never called.
     */
    public void agreement(JSONObject params, final ActivityBase ctx, final PluginCallback callback) {
        showAgreementDialog(ctx, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                AgreementStore.respond(result ? 0 : 1, "", callback);
            }
        });
    }

    /**
     * Clearing pendingCallback in the agreed branch keeps an older parked callback from being
     * answered later by onAgreementResult.
     */
    public void onAgree(JSONObject params, ActivityBase ctx, PluginCallback callback) {
        if(AgreementStore.isAgreed(ctx)) {
            pendingCallback = null;
            AgreementStore.respond(0, "", callback);
        } else {
            pendingCallback = callback;
        }
    }

    /**
     * Opens the terms page. userPrivacy opens the privacy page the same way. Neither method
     * answers its callback.
     */
    public void userAgreement(JSONObject params, ActivityBase ctx, PluginCallback callback) {
        showContentDialog(ctx, true);
    }

    public void userPrivacy(JSONObject params, ActivityBase ctx, PluginCallback callback) {
        showContentDialog(ctx, false);
    }

    /**
     * Copies the field to a local before checking it, then clears the field after replying, so
     * each parked callback gets only one answer.
     */
    @Override
    public void onAgreementResult(boolean result) {
        PluginCallback callback = pendingCallback;
        if(callback != null) {
            AgreementStore.respond(result ? 0 : 1, "", callback);
            pendingCallback = null;
        }
    }

    /**
     * synchronized together with the agreeDialog check, so two concurrent calls cannot both build
     * a dialog.
     */
    @Override
    public synchronized void showAgreementDialog(final Context ctx, final ResultCallback<Boolean> callback) {
        if(agreeDialog != null) {
            return;
        }

        @SuppressLint("InflateParams") View content = View.inflate(ctx, R.layout.plugin_ag, null);

        TextView contentText = content.findViewById(R.id.content);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        String appName = ctx.getString(R.string.app_name);
        // The app name fills two placeholders in the formatted string resource.
        String agreementText = ctx.getString(R.string.plugin_ag_content, appName, appName);
        // The two-argument Html.fromHtml exists from API 24. Older devices use the deprecated
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentText.setText(Html.fromHtml(agreementText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            contentText.setText(Html.fromHtml(agreementText));
        }

        // The parsed HTML may hold URLSpans. The text is copied and clearSpans then removes every
        // span, including formatting. A LinkSpan is placed over each former link range, so tapping
        // a link opens the in-app content dialog instead of going to the URL.
        CharSequence text = contentText.getText();
        if(text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.clearSpans();
            // Replace URL spans so links open the in-app content dialog
            for(final URLSpan span : urls) {
                LinkSpan linkSpan = new LinkSpan(new LinkSpan.LinkClickListener() {
                    @Override
                    public void onLinkClick(View view) {
                        showContentDialog(ctx, "agreement://".equals(span.getURL()));
                    }
                });
                builder.setSpan(linkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentText.setText(builder);
        }

        // agreeDialog is assigned before the click listener is created, because the listener
        // dismisses the dialog through that field.
        f_2.e_2 builder = new f_2.e_2(ctx);
        builder.ʻ(false);
        builder.ʼ(false);
        builder.ʻ(content, true);
        agreeDialog = builder.ʻ();

        // One listener serves both buttons, told apart by view id. The dialog is dismissed and the
        // field cleared first, so a later showAgreementDialog can open again. Refuse ends the
        // process with System.exit(0). Agree stores true and reports true, so the callback never
        // receives false.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(agreeDialog != null && agreeDialog.isShowing()) {
                    agreeDialog.dismiss();
                }
                agreeDialog = null;
                if(v.getId() == R.id.refuse) {
                    System.exit(0);
                } else {
                    AgreementStore.setAgreed(ctx, true);
                    if(callback != null) {
                        callback.onResult(true);
                    }
                }
            }
        };

        content.findViewById(R.id.refuse).setOnClickListener(onClickListener);
        content.findViewById(R.id.agree).setOnClickListener(onClickListener);

        agreeDialog.show();
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongConstant"})
    private void showContentDialog(final Context ctx, final boolean userAgreement) {
        @SuppressLint("InflateParams")
        View content = View.inflate(ctx, R.layout.plugin_ag_content, null);

        final WebView webView = content.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // A wide viewport with overview mode scales the page to fit the dialog's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        String url;
        if(userAgreement) {
            url = ctx.getString(R.string.p_agreement_ua);
            if(TextUtils.isEmpty(url)) {
                url = "file:///android_asset/agreement" + getLocaleSuffix(ctx) + ".html";
            }
        } else {
            url = ctx.getString(R.string.p_agreement_pp);
            if(TextUtils.isEmpty(url)) {
                url = "file:///android_asset/privacy" + getLocaleSuffix(ctx) + ".html";
            }
        }

        webView.setWebChromeClient(new AgreementChromeClient(this, ctx));
        webView.setWebViewClient(new WebViewClient() {
            // Falls back to the bundled local page when the remote one fails
            private void loadFallback(WebView view) {
                if(userAgreement) {
                    view.loadUrl("file:///android_asset/agreement" + getLocaleSuffix(ctx) + ".html");
                } else {
                    view.loadUrl("file:///android_asset/privacy" + getLocaleSuffix(ctx) + ".html");
                }
            }

            // Only main-frame failures trigger the fallback, so a failed image or script inside a
            // working page does not replace it.
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if(request.isForMainFrame()) {
                    loadFallback(view);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if(request.isForMainFrame()) {
                    loadFallback(view);
                }
            }

            // The older callback has no request to check, so any error it reports loads the
            // fallback.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFallback(view);
            }

            // Any SSL error replaces the page with the bundled copy. The handler is neither
            // proceeded nor cancelled.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                loadFallback(view);
            }

            // Every navigation is loaded inside this same WebView. Returning true stops the
            // default handling after loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        webView.loadUrl(url);

        f_2.e_2 builder = new f_2.e_2(ctx);
        builder.ʻ(false);
        builder.ʼ(false);
        builder.ʻ(content, false);
        // The window is sized only after the dialog shows. It is anchored at the bottom, full
        // width, and 85% of the display height: a 2000 px display gives 1700 px. The WebView gets
        // that height minus 44 dp, converted by PluginUtils.dpToPx.
        builder.ʻ(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = contentDialog.getWindow();
                if(window == null) {
                    return;
                }
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();

                WindowManager wm = window.getWindowManager();
                if(wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    if(size.y > 0) {
                        params.height = (int) (0.85 * size.y);
                    }
                }

                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);

                // The WebView is resized only when a positive height was set above. Otherwise the
                // window keeps the height it already had.
                if(params.height > 0) {
                    ViewGroup.LayoutParams p = webView.getLayoutParams();
                    p.height = params.height - PluginUtils.dpToPx(ctx, 44.0f);
                    webView.setLayoutParams(p);
                }
            }
        });
        // Assigned before show(), because the onShow listener reads contentDialog.
        contentDialog = builder.ʻ();

        // The done button dismisses the dialog and clears the field.
        content.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentDialog.dismiss();
                contentDialog = null;
            }
        });

        contentDialog.show();
    }

    /**
     * Returns "-zh" for Chinese with country CN, and "-zh-tw" for Chinese with any other country,
     * including none (for example zh_HK). Any other language, or a missing locale, gives "".
     */
    private String getLocaleSuffix(Context ctx) {
        Locale loc = ctx.getResources().getConfiguration().locale;
        if(loc == null) {
            return "";
        }

        String language = loc.getLanguage();
        if(TextUtils.isEmpty(language)) {
            return "";
        }

        if(language.startsWith("zh")) {
            if("CN".equals(loc.getCountry())) {
                return "-zh";
            } else {
                return "-zh-tw";
            }
        }

        return "";
    }

    /**
     * ClickableSpan that forwards clicks to a listener. A null listener makes a click do nothing.
     */
    private static class LinkSpan extends ClickableSpan {

        public interface LinkClickListener {
            void onLinkClick(View view);
        }

        private LinkClickListener listener;

        public LinkSpan(LinkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if(listener != null) {
                listener.onLinkClick(widget);
            }
        }
    }

}
