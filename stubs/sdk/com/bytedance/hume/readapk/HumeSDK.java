// Stand-in for ByteDance Hume's channel reader (com.bytedance.hume.readapk.HumeSDK), a vendor download with no
// Maven coordinates. This build carries no Hume channel: null.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {}

    public static String getChannel(Context context) {
        return null;
    }
}
