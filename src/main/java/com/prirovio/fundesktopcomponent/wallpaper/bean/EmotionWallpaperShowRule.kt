/*
 * Pairs an emotion name with a resource URL, both nullable, and parcels them as two strings. The
 * order written in writeToParcel must match the argument order in createFromParcel, because
 * constructor arguments are evaluated left to right.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class EmotionWallpaperShowRule(
        val emotionName:String?,
        val resourceUrl:String?
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emotionName)
        parcel.writeString(resourceUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmotionWallpaperShowRule> {
        override fun createFromParcel(parcel: Parcel): EmotionWallpaperShowRule {
            return EmotionWallpaperShowRule(parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<EmotionWallpaperShowRule?> {
            return arrayOfNulls(size)
        }
    }
}
