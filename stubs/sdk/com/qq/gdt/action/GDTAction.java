// Stand-in for Tencent GDT Action's attribution reporter (com.qq.gdt.action.GDTAction), a vendor download with
// no Maven coordinates. It records and sends nothing.
package com.qq.gdt.action;

import android.content.Context;

public final class GDTAction {
    private GDTAction() {}

    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType) {}

    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType,
                            String channelId) {}

    public static void start() {}

    public static void logAction(String actionType) {}
}
