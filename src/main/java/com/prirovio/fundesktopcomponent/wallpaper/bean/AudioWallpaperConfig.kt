/*
 * Carries an image URL and an optional list of AudioWallpaperItem through a Parcel. writeToParcel
 * and createFromParcel must stay in step: the string first, then an int flag for the list, then
 * its size and each item, written by the item's own writeToParcel and read back by its CREATOR in
 * the same order.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class AudioWallpaperConfig(
    val imageUrl: String? = null,
    val audioItem: List<AudioWallpaperItem>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        // A null list writes only the 0 flag, while an empty list writes 1 and then size 0, so the
        // two stay distinct when read back.
        if (audioItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audioItem.size)
            val iterator = audioItem.iterator()

            while (iterator.hasNext()) {
                val item = iterator.next()
                item.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioWallpaperConfig> {
        override fun createFromParcel(parcel: Parcel): AudioWallpaperConfig {
            val imageUrl = parcel.readString()
            // A leading 0 marks a null list, otherwise the size and the items follow
            val audioItem: List<AudioWallpaperItem>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items: MutableList<AudioWallpaperItem> = ArrayList(size)

                // For example, two items read as flag 1, size 2, then two text and audioUrl string
                // pairs.
                for (i in 0 until size) {
                    val item = AudioWallpaperItem.CREATOR.createFromParcel(parcel)
                    items.add(item)
                }
                items
            }
            return AudioWallpaperConfig(imageUrl, audioItem)
        }

        override fun newArray(size: Int): Array<AudioWallpaperConfig?> {
            return arrayOfNulls(size)
        }
    }


}
