// Stand-in for the host app's reply channel of a plug-in call.
package com.lt.plugin;

public interface PluginCallback {
    void onResult(int code, String message, Object data);
}
