// Stand-in for the Douyin open SDK's config (com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig), which
// Maven Central does not serve.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {
    public final Context context;
    public final String clientKey;

    private DouYinOpenSDKConfig(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }

    public static class Builder {
        private Context context;
        private String clientKey;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(context, clientKey);
        }
    }
}
