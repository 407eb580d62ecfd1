/*
 * Static display helpers: dp-to-pixel conversion, screen width and height from the application's
 * display metrics, and detaching a view from its parent.
 */
package com.lt.plugin.ttgm;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class DisplayUtils {

    /**
     * Multiplies by the density, adds 0.5 and truncates, so 44 dp at density 2.75 gives 121 + 0.5
     * + 0.5 → 122 px.
     */
    public static int dpToPx(Context ctx, float value) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Density zero or below is treated as 1.
        if(scale <= 0) {
            scale = 1;
        }
        return (int)(value * scale + 0.5f);
    }

    /**
     * Both size getters read metrics from the application context rather than from the passed
     * context.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    public static void removeFromParent(View view) {
        if(view == null) {
            return;
        }

        ViewParent p = view.getParent();
        if(p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(view);
        }
    }

}
