/*
 * Maps a wallpaper to the icon, title and description ids of its type tip by asking each type
 * helper's check in a fixed order and taking the first match; a bean matching none gets null.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 壁纸类型介绍文案，由壁纸类型决定；无对应类型时返回 null。
 */
object WallpaperTypeTipHelper {

    /**
     * Three resource ids: one mipmap drawable for the icon and two strings for the title and
     * description.
     */
    data class Tip(
        val iconRes: Int,
        val titleRes: Int,
        val descRes: Int
    )

    fun tipFor(bean: WallpaperBean): Tip? {
        /**
         * Branches are tried top to bottom, so a bean passing two checks gets the earlier tip; for
         * example, a bean with functionType 3 gets the time tip before any later helper is asked.
         * The time and weather checks compare functionType with 3 and 6.
         */
        return when {
            TimeWallpaperUiHelper.isTimeWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_time,
                titleRes = R.string.wallpaper_type_tip_title_time,
                descRes = R.string.wallpaper_type_tip_desc_time
            )
            GravityWallpaperUiHelper.isGravityWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_gravity,
                titleRes = R.string.wallpaper_type_tip_title_gravity,
                descRes = R.string.wallpaper_type_tip_desc_gravity
            )
            LenticularWallpaperUiHelper.isLenticularWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_lenticular,
                titleRes = R.string.wallpaper_type_tip_title_lenticular,
                descRes = R.string.wallpaper_type_tip_desc_lenticular
            )
            WeatherWallpaperUiHelper.isWeatherWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_weather,
                titleRes = R.string.wallpaper_type_tip_title_weather,
                descRes = R.string.wallpaper_type_tip_desc_weather
            )
            EmotionWallpaperUiHelper.isEmotionWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_emotion,
                titleRes = R.string.wallpaper_type_tip_title_emotion,
                descRes = R.string.wallpaper_type_tip_desc_emotion
            )
            AudioWallpaperUiHelper.isAudioWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_audio,
                titleRes = R.string.wallpaper_type_tip_title_audio,
                descRes = R.string.wallpaper_type_tip_desc_audio
            )
            LensStickerWallpaperUiHelper.isLensStickerWallpaper(bean) -> Tip(
                iconRes = R.mipmap.ic_wallpaper_type_lens_sticker,
                titleRes = R.string.wallpaper_type_tip_title_lens_sticker,
                descRes = R.string.wallpaper_type_tip_desc_lens_sticker
            )
            else -> null
        }
    }
}
