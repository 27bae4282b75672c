/*
 * Bridges a WallpaperBean to the per-type stores and live wallpaper launchers, both keyed on
 * functionType. cacheSpecialWallpaperAssets runs blocking downloads into the matching store and
 * should finish with true before Context.setSpecialLiveWallpaper opens the system preview for the
 * same type. Types 9 and 10 have no branch in the caching function and return false there, yet
 * setSpecialLiveWallpaper still launches them.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.content.Context
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.ClockWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.EmotionWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.GravityWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.TimeWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.TouchWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WeatherWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.ClockWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.EmotionWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.LenticularWallpaperUiHelper
import com.prirovio.fundesktopcomponent.wallpaper.uihelper.TouchWallpaperUiHelper

/**
 * 功能壁纸（functionType 2~8）设为壁纸前把素材缓存进对应的 store，须在 IO 线程调用；
 * 有声（9）、运动贴纸（10）由详情页的 applyAudioWallpaperCached / applyLensStickerWallpaperCached 缓存。
 * slotIndex 为情绪壁纸选中的情绪，cityCode 为天气壁纸选择的城市。
 */
fun cacheSpecialWallpaperAssets(context: Context, bean: WallpaperBean, slotIndex: Int = 0, cityCode: String = ""): Boolean {
    // Each elvis return exits the whole function with false before the store is touched, so
    // missing bean data never starts a partial download.
    return when (bean.functionType) {
        2 -> ClockWallpaperStore.cacheAssets(
            context,
            ClockWallpaperUiHelper.styleCode(bean) ?: return false,
            ClockWallpaperUiHelper.backgroundUrl(bean) ?: return false,
            ClockWallpaperUiHelper.dialImageUrl(bean) ?: return false
        )
        // Null rules become an empty list, so the store is still called, with no videos.
        3 -> TimeWallpaperStore.cacheAssets(context, bean.id, bean.timeWallpaperShowRules.orEmpty())
        4 -> GravityWallpaperStore.cacheAssets(context, bean.id, bean.gravityWallpaperConfig ?: return false)
        5 -> LenticularWallpaperStore.cacheFrames(context, bean.id, LenticularWallpaperUiHelper.frameUrls(bean) ?: return false)
        6 -> WeatherWallpaperStore.cacheAssets(context, bean.id, bean.weatherWallpaperConfig ?: return false, cityCode)
        7 -> EmotionWallpaperStore.cacheAssets(
            context, bean.id, EmotionWallpaperUiHelper.slots(bean)?.map { it.videoUrl } ?: return false, slotIndex
        )
        8 -> TouchWallpaperStore.cacheAssets(
            context, bean.id,
            TouchWallpaperUiHelper.upperLayerUrl(bean) ?: return false,
            TouchWallpaperUiHelper.lowerLayerUrl(bean) ?: return false
        )
        else -> false
    }
}

/** 素材就绪后打开对应类型的系统动态壁纸预览。 */
fun Context.setSpecialLiveWallpaper(bean: WallpaperBean) {
    // Unknown function types fall through with no effect. The clock type passes an empty style
    // code when appStyleCode is null.
    when (bean.functionType) {
        2 -> setClockLiveWallpaper(bean.appStyleCode.orEmpty())
        3 -> setTimeLiveWallpaper()
        4 -> set3DLiveWallpaper()
        5 -> setLenticularLiveWallpaper()
        6 -> setWeatherLiveWallpaper()
        7 -> setEmotionLiveWallpaper()
        8 -> setTouchLiveWallpaper()
        9 -> setAudioLiveWallpaper()
        10 -> setLensStickerLiveWallpaper()
    }
}
