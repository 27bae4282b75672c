// Stand-in for ByteDance's conversion reporter (com.bytedance.ads.convert.BDConvert), which Maven Central does
// not serve. It records and sends nothing.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

public final class BDConvert {
    private BDConvert() {}

    public static void init(Context context, Activity activity) {}
}
