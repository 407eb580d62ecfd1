// Stand-in for the host app's consent store, kept in SharedPreferences.
package com.lt.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class AgreementStore {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("plugin_agreement", Context.MODE_PRIVATE);
    }

    public static void setAgreed(Context ctx, boolean agreed) {
        prefs(ctx).edit().putBoolean("agreed", agreed).apply();
    }

    public static boolean isAgreed(Context ctx) {
        return prefs(ctx).getBoolean("agreed", false);
    }

    public static void respond(int code, String msg, PluginCallback callback) {
        if(callback != null) {
            callback.onResult(code, msg, null);
        }
    }
}
