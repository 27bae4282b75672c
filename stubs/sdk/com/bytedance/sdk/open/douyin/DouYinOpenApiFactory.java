// Stand-in for the Douyin open SDK's factory (com.bytedance.sdk.open.douyin.DouYinOpenApiFactory), which Maven
// Central does not serve.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class DouYinOpenApiFactory {
    private DouYinOpenApiFactory() {}

    public static void initConfig(DouYinOpenSDKConfig config) {}

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi();
    }
}
