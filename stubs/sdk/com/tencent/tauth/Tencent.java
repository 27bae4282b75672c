// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which Maven Central does not serve. QQ cannot be
// reached from this build: a share answers through the listener's onError that QQ is not installed, and
// an activity result is never QQ's.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;

    private Tencent() {}

    public static void setIsPermissionGranted(boolean granted) {}

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
