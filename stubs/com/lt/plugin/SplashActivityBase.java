// Stand-in for the host app's splash activity base: show() starts the plug-in's splash with its settings.
package com.lt.plugin;

import android.content.Intent;

public class SplashActivityBase extends ActivityBase {

    public static void show(ActivityBase ctx, Class<? extends SplashActivityBase> cls, boolean bottom, int timeoutMs, String codeId) {
        ctx.startActivity(new Intent(ctx, cls)
                .putExtra("bottom", bottom)
                .putExtra("timeout", timeoutMs)
                .putExtra("codeId", codeId));
    }

    protected boolean isBottom() {
        return getIntent().getBooleanExtra("bottom", false);
    }

    protected int getTimeout() {
        return getIntent().getIntExtra("timeout", 0);
    }

    protected String getCodeId() {
        return getIntent().getStringExtra("codeId");
    }
}
