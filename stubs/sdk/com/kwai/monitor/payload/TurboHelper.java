// Stand-in for Kuaishou's channel reader (com.kwai.monitor.payload.TurboHelper), a vendor download with no
// Maven coordinates. This build carries no Kuaishou channel: null.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {}

    public static String getChannel(Context context) {
        return null;
    }
}
