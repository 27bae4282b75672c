/*
 * Holds a text and an audio URL as nullable strings and parcels them in that order.
 * createFromParcel reads them back in the same order. AudioWallpaperConfig writes and reads these
 * items inline inside its own parcel.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class AudioWallpaperItem(val text: String? = null, val audioUrl: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(audioUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioWallpaperItem> {
        override fun createFromParcel(parcel: Parcel): AudioWallpaperItem {
            // Kotlin evaluates arguments left to right, so the first string read becomes text.
            return AudioWallpaperItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AudioWallpaperItem?> {
            return arrayOfNulls(size)
        }
    }
}
