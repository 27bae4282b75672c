/*
 * Holds one record as a fixed set of read-only fields plus seven nullable, mutable wallpaper
 * settings that default to null, so a record can be built without them and have them assigned
 * later.
 */
package com.prirovio.fundesktopcomponent.mine.bean

import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.bean.EmotionWallpaperShowRule
import com.prirovio.fundesktopcomponent.wallpaper.bean.GravityWallpaperConfig
import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules
import com.prirovio.fundesktopcomponent.wallpaper.bean.WeatherWallpaperConfig

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, including
 * the var settings, so assigning one after construction changes the record's equality and hash.
 * backgroundUrl and dialImageUrl are typed Any, so callers must check their runtime type.
 */
data class Record(
    val adUnlockFlag: Int,
    val appStyleCode: String,
    val backgroundUrl: Any,
    val category: Int,
    val coverPreviewUrl: String,
    val coverUrl: String,
    val dialImageUrl: Any,
    val functionType: Int,
    val id: String,
    val isFavorite: Boolean,
    val name: String,
    val payFlag: Int,
    val resId: String,
    val resName: String,
    val resStatus: Int,
    val resType: Int,
    val status: Int,
    val userRange: Int,
    val videoUrl: String,

    var timeWallpaperShowRules: List<TimeWallpaperShowRules>? = null,

    var gratingMaterialUrlList: List<String>? = null,

    var gravityWallpaperConfig: GravityWallpaperConfig? = null,

    var weatherWallpaperConfig: WeatherWallpaperConfig? = null,

    var emotionWallpaperShowRules: List<EmotionWallpaperShowRule>? = null,

    var audioWallpaperConfig: AudioWallpaperConfig? = null,

    var lensStickerMaterialUrlList: List<String>? = null,
)
