// Stand-in for ByteDance AppLog's init options (com.bytedance.applog.InitConfig), which Maven Central does not
// serve. Holds the options the app sets; the AppLog stand-in uses none of them.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAid() { return appId; }

    public String getChannel() { return channel; }

    public void setUriConfig(int region) {}

    public void setImeiEnable(boolean enable) {}

    public void setAutoTrackEnabled(boolean enable) {}

    public void setLogEnable(boolean enable) {}

    public void setEnablePlay(boolean enable) {}
}
