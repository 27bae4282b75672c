// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which Maven Central does not serve.
// SDK start options (app id, app name, mediation).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) { return this; }

        public Builder useMediation(boolean use) { return this; }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
