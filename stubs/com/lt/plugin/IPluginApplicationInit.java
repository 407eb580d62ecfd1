// Stand-in for the host app's hook called on every plug-in when the app starts.
package com.lt.plugin;

import android.app.Application;

public interface IPluginApplicationInit {
    void initSdk(Application ctx);
}
