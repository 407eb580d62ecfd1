// Stand-in for the host app's dialog class and its builder e_2; the obfuscated names are the host's.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

public class f_2 extends Dialog {

    f_2(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class e_2 {
        private final Context ctx;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private View content;
        private DialogInterface.OnShowListener showListener;

        public e_2(Context ctx) {
            this.ctx = ctx;
        }

        /** Cancelable. */
        public e_2 ʻ(boolean value) {
            cancelable = value;
            return this;
        }

        /** Cancel on a touch outside. */
        public e_2 ʼ(boolean value) {
            cancelOnTouchOutside = value;
            return this;
        }

        /** The content view, wrapped in a ScrollView when scroll is true. */
        public e_2 ʻ(View view, boolean scroll) {
            if(scroll) {
                ScrollView sv = new ScrollView(ctx);
                sv.addView(view);
                view = sv;
            }
            content = view;
            return this;
        }

        public e_2 ʻ(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        /** Builds the dialog. */
        public f_2 ʻ() {
            f_2 dialog = new f_2(ctx);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setContentView(content);
            dialog.setOnShowListener(showListener);
            return dialog;
        }
    }
}
