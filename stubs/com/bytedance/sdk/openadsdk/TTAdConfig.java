// Stand-in for the ad SDK, which can't be had here: it runs the plug-in on what it is given and shows placeholders.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String id) {
            config.appId = id;
            return this;
        }

        public Builder appName(String name) {
            config.appName = name;
            return this;
        }

        public Builder useMediation(boolean value) {
            return this;
        }

        public Builder supportMultiProcess(boolean value) {
            return this;
        }

        public Builder debug(boolean value) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
