// Stand-in for the Douyin open SDK's API handle (com.bytedance.sdk.open.douyin.api.DouYinOpenApi), which Maven
// Central does not serve. Douyin cannot be reached from this build: it is "not installed", shares nothing,
// and no incoming intent is a Douyin answer.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class DouYinOpenApi {
    public boolean isAppInstalled() {
        return false;
    }

    public boolean isAppSupportShareToContacts() {
        return false;
    }

    public boolean shareToContacts(ShareToContact.Request request) {
        return false;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (handler != null) handler.onErrorIntent(intent);
        return false;
    }
}
