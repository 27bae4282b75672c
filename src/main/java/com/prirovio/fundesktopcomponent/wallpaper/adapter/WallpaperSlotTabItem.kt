package com.prirovio.fundesktopcomponent.wallpaper.adapter

/** 详情页时段 / 天气 / 情绪槽位标签。 */
data class WallpaperSlotTabItem(val label: String, val videoUrl: String)
