// Stand-in for the JPush Android client's entry point (cn.jpush.android.api.JPushInterface). Maven Central serves
// only JPush's server-side REST SDK (io.github.jpush:jiguang-sdk, cn.jiguang.sdk.api.*), not this client. Nothing
// connects to a push server: init reads the app key from the manifest's JPUSH_APPKEY meta-data, the alias is kept
// in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class JPushInterface {
    private static String appKey;
    private static String alias;

    private JPushInterface() {}

    public static void init(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appKey = meta == null ? null : meta.getString("JPUSH_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = null;
        }
        if (appKey == null) Log.e("JPush", "JPUSH_APPKEY missing in the manifest");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
