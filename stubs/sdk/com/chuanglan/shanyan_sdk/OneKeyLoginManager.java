// Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.OneKeyLoginManager), a vendor download with no
// Maven coordinates. One-key login is unavailable in this build: init answers success (1022), but
// pre-fetch and the auth page answer failure code 1023 (on the main thread), so the app falls back to
// SMS-code login. No token is ever given.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public final class OneKeyLoginManager {
    public static final int CODE_UNAVAILABLE = 1023;
    private static final String UNAVAILABLE = "{\"innerCode\":-1,\"innerDesc\":\"一键登录不可用\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {}

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {}

    public void init(Context context, String appId, InitListener listener) {
        main.post(() -> listener.getInitStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"初始化成功\"}"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(() -> listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {}

    public void openLoginAuth(boolean finishOnResult, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        main.post(() -> openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, UNAVAILABLE));
    }

    public void setActionListener(ActionListener listener) {}

    public void setCheckBoxValue(boolean checked) {}

    public void performLoginClick() {}

    public void finishAuthActivity() {}
}
