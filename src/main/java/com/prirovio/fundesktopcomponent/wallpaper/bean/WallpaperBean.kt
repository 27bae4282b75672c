/*
 * Holds the data for one wallpaper and carries it across Android Parcel boundaries. writeToParcel
 * writes the fields in constructor order, and the private Parcel constructor reads them back in
 * that same order, so any field added, removed or reordered must change in both places. Nullable
 * numbers, booleans, nested configs and rule lists are preceded by a 0/1 presence flag. Strings
 * and string lists rely on Parcel's own null handling. Android rebuilds instances through CREATOR,
 * which calls the private constructor.
 */
package com.prirovio.fundesktopcomponent.wallpaper.bean

import android.os.Parcel
import android.os.Parcelable

data class WallpaperBean(
    val id: String,
    val coverUrl: String?,
    val videoUrl: String?,
    val name: String? = null,
    var userRange: Int,
    var resType: Int,
    var isFavorite: Boolean,
    var functionType: Int,
    var appStyleCode: String?,
    val skinType: Int? = 1,
    var timeWallpaperShowRules: List<TimeWallpaperShowRules>? = null,

    //光栅材料Url
    var gratingMaterialUrlList: List<String>? = null,

    //重力壁纸 图片配置
    var gravityWallpaperConfig: GravityWallpaperConfig? = null,
    var backgroundUrl: String? = null,
    var dialImageUrl: String? = null,
    var coverPreviewUrl: String? = null,

    /**
     * 当前上屏的主题壁纸
     */
    var checked: Boolean? = false,

    //桌面小组件
    var widgetWallpaperConfig: WidgetWallpaperConfig? = null,

    //天气壁纸
    var weatherWallpaperConfig: WeatherWallpaperConfig? = null,

    //情绪壁纸
    var emotionWallpaperShowRules: List<EmotionWallpaperShowRule>? = null,

    //交互壁纸
    var touchWallpaperConfig: TouchWallpaperConfig? = null,

    //标牌壁纸
    var signageText: String? = null,

    //音频壁纸
    var audioWallpaperConfig: AudioWallpaperConfig? = null,

    //运动壁纸
    var lensStickerMaterialUrlList: List<String>? = null

) : Parcelable {

    /**
     * Uses coverPreviewUrl only when it is non-null and non-empty, otherwise falls back to
     * coverUrl, and then to an empty string; for example, a coverPreviewUrl of "" with a null
     * coverUrl gives "".
     */
    fun displayCoverUrl(): String {
        return coverPreviewUrl?.takeIf { it.isNotEmpty() } ?: coverUrl ?: ""
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The id is unwrapped with !!, so
     * a parcel carrying a null id throws here instead of building the object.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else mutableListOf<TimeWallpaperShowRules>().apply {
            // The element count follows the presence flag, so exactly that many rules are rebuilt
            // through their CREATOR and the next field's data is left in place.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(TimeWallpaperShowRules.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else GravityWallpaperConfig.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else WidgetWallpaperConfig.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else WeatherWallpaperConfig.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else mutableListOf<EmotionWallpaperShowRule>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(EmotionWallpaperShowRule.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else TouchWallpaperConfig.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else AudioWallpaperConfig.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()
    ) {
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(coverUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(name)
        parcel.writeInt(userRange)
        parcel.writeInt(resType)
        // isFavorite is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isFavorite == true) 1 else 0)
        parcel.writeInt(functionType)
        parcel.writeString(appStyleCode)
        // The flag comes first, so the reader knows whether a value follows. skinType defaults to
        // 1 and is null only when a caller passes null explicitly.
        if (skinType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(skinType)
        }
        if (timeWallpaperShowRules == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so that the reading loop knows where the
            // list ends and the next field begins.
            parcel.writeInt(timeWallpaperShowRules!!.size)
            timeWallpaperShowRules!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeStringList records a null list itself, and createStringArrayList on the read side
        // returns null for it, so no presence flag is needed here.
        parcel.writeStringList(gratingMaterialUrlList)
        if (gravityWallpaperConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag has already been written as 1, so the nested config must write its full
            // contents here for the reader's CREATOR call to stay aligned.
            gravityWallpaperConfig?.writeToParcel(parcel, flags)
        }
        parcel.writeString(backgroundUrl)
        parcel.writeString(dialImageUrl)
        parcel.writeString(coverPreviewUrl)
        if (checked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A flag plus a 1/0 value keeps null, false and true distinct; a plain boolean slot
            // would turn null into false.
            parcel.writeInt(if (checked as Boolean) 1 else 0)
        }
        if (widgetWallpaperConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            widgetWallpaperConfig?.writeToParcel(parcel, flags)
        }
        if (weatherWallpaperConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            weatherWallpaperConfig?.writeToParcel(parcel, flags)
        }
        if (emotionWallpaperShowRules == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(emotionWallpaperShowRules!!.size)
            emotionWallpaperShowRules!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (touchWallpaperConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            touchWallpaperConfig?.writeToParcel(parcel, flags)
        }
        parcel.writeString(signageText)
        if (audioWallpaperConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            audioWallpaperConfig?.writeToParcel(parcel, flags)
        }
        // This is the last field written, matching the final createStringArrayList read in the
        // constructor.
        parcel.writeStringList(lensStickerMaterialUrlList)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperBean> {
        override fun createFromParcel(parcel: Parcel): WallpaperBean {
            return WallpaperBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which Parcel then fills with rebuilt
         * beans.
         */
        override fun newArray(size: Int): Array<WallpaperBean?> {
            return arrayOfNulls(size)
        }
    }
}
