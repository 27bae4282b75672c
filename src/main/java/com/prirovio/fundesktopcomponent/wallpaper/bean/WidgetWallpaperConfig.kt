/*
 * A Parcelable with no state: it writes nothing and reads back a new empty instance.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 桌面小组件壁纸配置（客户端不读取其字段，仅随壁纸传递）
 */
class WidgetWallpaperConfig : Parcelable {
    /**
     * Nothing is written, so createFromParcel must read nothing either.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetWallpaperConfig> {
        override fun createFromParcel(parcel: Parcel): WidgetWallpaperConfig = WidgetWallpaperConfig()

        override fun newArray(size: Int): Array<WidgetWallpaperConfig?> = arrayOfNulls(size)
    }
}
