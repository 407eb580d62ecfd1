// Stand-in for the host app's consent hook, which the host drives at start.
package com.lt.plugin;

import android.content.Context;

public interface AgreementListener {
    void showAgreementDialog(Context ctx, ResultCallback<Boolean> callback);

    void onAgreementResult(boolean result);
}
