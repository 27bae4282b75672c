/*
 * Holds three nullable image URLs for the foreground, midground and background layers, and parcels
 * them as three strings in that order.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class GravityWallpaperConfig(
        val foregroundUrl:String?,
        val midgroundUrl:String?,
        val backgroundUrl:String?
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(foregroundUrl)
        parcel.writeString(midgroundUrl)
        parcel.writeString(backgroundUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GravityWallpaperConfig> {
        override fun createFromParcel(parcel: Parcel): GravityWallpaperConfig {
            // Arguments are evaluated left to right, so the three reads map back to foreground,
            // midground and background. Changing the write order would swap the layers with no
            // error.
            return GravityWallpaperConfig(parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<GravityWallpaperConfig?> {
            return arrayOfNulls(size)
        }
    }

}
