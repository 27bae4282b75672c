// Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper.ChannelReaderUtil), which Maven Central
// does not serve. This build is not channel-packed, so there is no channel: null.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {}

    public static String getChannel(Context context) {
        return null;
    }
}
