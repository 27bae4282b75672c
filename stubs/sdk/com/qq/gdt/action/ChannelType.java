// Stand-in for Tencent GDT Action's channel kinds (com.qq.gdt.action.ChannelType), a vendor download with no
// Maven coordinates.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_BYTEDANCE, CHANNEL_KUAISHOU, CHANNEL_TENCENT, CHANNEL_NATURAL, CHANNEL_OTHERS
}
