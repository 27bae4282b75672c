/*
 * Holds the upper- and lower-layer image URLs of an interactive wallpaper and parcels both strings
 * by hand, in a fixed order.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 交互壁纸：上层与下层图片
 */
data class TouchWallpaperConfig(
    val upperLayerUrl: String? = null,
    val lowerLayerUrl: String? = null,
) : Parcelable {
    /**
     * The write order, upper then lower, must match the constructor arguments in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upperLayerUrl)
        parcel.writeString(lowerLayerUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TouchWallpaperConfig> {
        /**
         * Both fields are nullable, so null values survive the round trip unchanged.
         */
        override fun createFromParcel(parcel: Parcel): TouchWallpaperConfig =
            TouchWallpaperConfig(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<TouchWallpaperConfig?> = arrayOfNulls(size)
    }
}
