/*
 * Stores one time-slot rule (code, label, start and end time, video URL) and writes it to a Parcel
 * by hand.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 时间壁纸的时段规则：startTime/endTime 为 "HH:mm"
 */
data class TimeWallpaperShowRules(
    val code: String? = null,
    val label: String = "",
    val startTime: String? = null,
    val endTime: String? = null,
    val videoUrl: String = "",
) : Parcelable {
    /**
     * createFromParcel reads in this same order; changing either side alone would shift every
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(label)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(videoUrl)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives Parcelable the static creator field it looks for.
     */
    companion object CREATOR : Parcelable.Creator<TimeWallpaperShowRules> {
        /**
         * label and videoUrl are non-null, so a null read from the parcel becomes an empty string;
         * the other three fields stay nullable.
         */
        override fun createFromParcel(parcel: Parcel): TimeWallpaperShowRules = TimeWallpaperShowRules(
            parcel.readString(), parcel.readString().orEmpty(), parcel.readString(),
            parcel.readString(), parcel.readString().orEmpty()
        )

        override fun newArray(size: Int): Array<TimeWallpaperShowRules?> = arrayOfNulls(size)
    }
}
