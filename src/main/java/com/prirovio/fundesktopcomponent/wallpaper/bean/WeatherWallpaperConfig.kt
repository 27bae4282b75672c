/*
 * Holds one video URL each for sunny, cloudy and rainy weather, and parcels the three strings by
 * hand.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 天气壁纸：晴、阴、雨三档视频
 */
data class WeatherWallpaperConfig(
    val sunnyUrl: String? = null,
    val cloudyUrl: String? = null,
    val rainyUrl: String? = null,
) : Parcelable {
    /**
     * The order sunny, cloudy, rainy must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sunnyUrl)
        parcel.writeString(cloudyUrl)
        parcel.writeString(rainyUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WeatherWallpaperConfig> {
        /**
         * Nulls are read back as null, because every field is nullable.
         */
        override fun createFromParcel(parcel: Parcel): WeatherWallpaperConfig =
            WeatherWallpaperConfig(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<WeatherWallpaperConfig?> = arrayOfNulls(size)
    }
}
