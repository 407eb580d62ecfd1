// Stand-in for the host app's splash hook: true when the plug-in shows a splash.
package com.lt.plugin;

public interface SplashProvider {
    boolean showSplash(ActivityBase ctx);
}
