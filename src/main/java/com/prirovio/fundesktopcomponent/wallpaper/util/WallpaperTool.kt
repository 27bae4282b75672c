/*
 * Applies prepared wallpaper assets. Static images are written directly through WallpaperManager.
 * Most live types first check their store's assets, clear the current wallpaper, and 500 ms later
 * open the system live-wallpaper chooser preselected to one of this package's services. Almost
 * every setter first calls isPureHarmonyOs, which runs its reflective property and class probes
 * once and caches the answer for the process. Every registered clock style shares one service
 * class, and a clock chooser that cannot be started falls back to the generic wallpaper picker.
 */
package com.prirovio.fundesktopcomponent.wallpaper.util

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.prirovio.fundesktopcomponent.wallpaper.clock.ClockStyleRegistry
import com.prirovio.fundesktopcomponent.wallpaper.service.AudioWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.ClockWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.DiyLunboWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.EmotionWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.LensStickerWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.LenticularWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.ThreeDWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.TimeWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.TouchWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.VideoWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.service.WeatherWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.store.AudioWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.ClockWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyGuangshanWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.DiyLunboWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.EmotionWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.GravityWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LensStickerWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LenticularWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.StaticWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.TimeWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.TouchWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.WeatherWallpaperStore
import com.prirovio.fundesktopcomponent.widget.MyToast

import java.io.File

/**
 * This is resolved once when the file's top-level properties initialize. canonicalName is null
 * only for local or anonymous classes, so a named service class satisfies the !!.
 */
private val clockWallpaperServiceClassName = ClockWallpaperService::class.java.canonicalName!!

/**
 * Every supported style code maps to the same class name, so only the key set carries information.
 * For example, codes A and B both map to the ClockWallpaperService name. The map is built once at
 * initialization, so it holds the codes the registry listed at that moment.
 */
private val ClockWallpaperServiceMap: Map<String, String> = ClockStyleRegistry.supportedStyleCodes
    .associateWith { clockWallpaperServiceClassName }

/**
 * Sets only the home-screen bitmap (FLAG_SYSTEM), and the lock screen keeps its own. On a pure
 * HarmonyOS device or a missing file a toast is shown and nothing changes. Any exception shows
 * a failure toast and does not invoke the callback.
 */
fun Context.setStaticSystemWallpaper(filePath: String, success: (() -> Unit)?) {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，请保存图片后在系统内设置").show()
            return
        }

        // The store's path takes priority over the argument. filePath is used only when
        // ensurePlayablePath returns null and filePath names an existing file. For example, if the
        // store returns null and filePath points to a deleted file, resolvedPath is null and the
        // missing-file toast is shown.
        val resolvedPath = StaticWallpaperStore.ensurePlayablePath(this) ?: filePath.takeIf { File(it).exists() }
        // The existence check is repeated because takeIf tested only the fallback argument, not
        // the path returned by the store.
        if (resolvedPath.isNullOrEmpty() || !File(resolvedPath).exists()) {
            MyToast(this, "文件不存在").show()
            return
        }

        // The full-size image is decoded into memory with default options, and no sampling is
        // applied.
        val bitmap = BitmapFactory.decodeFile(resolvedPath)
        // setBitmap returns the id of the updated wallpaper, or 0 when the write fails, and the
        // next branch reads that value. A null crop hint means the whole bitmap is used, and true
        // allows backup.
        val result = android.app.WallpaperManager.getInstance(this)
            .setBitmap(bitmap, null, true, android.app.WallpaperManager.FLAG_SYSTEM)
        if (result != 0) {
            success?.invoke()
        } else {
            MyToast(this, "设置图片壁纸失败").show()
        }
    } catch (_: Exception) {
        MyToast(this, "设置图片壁纸失败").show()
    }
}

/**
 * Works the same way as setStaticSystemWallpaper but writes with FLAG_LOCK, so only the
 * lock-screen image changes. Path resolution, the toasts, and the callback on a non-zero id work
 * identically.
 */
fun Context.setStaticLockWallpaper(filePath: String, success: (() -> Unit)?) {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，请保存图片后在系统内设置").show()
            return
        }

        val resolvedPath = StaticWallpaperStore.ensurePlayablePath(this) ?: filePath.takeIf { File(it).exists() }
        if (resolvedPath.isNullOrEmpty() || !File(resolvedPath).exists()) {
            MyToast(this, "文件不存在").show()
            return
        }

        val bitmap = BitmapFactory.decodeFile(resolvedPath)
        val result = android.app.WallpaperManager.getInstance(this)
            .setBitmap(bitmap, null, true, android.app.WallpaperManager.FLAG_LOCK)
        if (result != 0) {
            success?.invoke()
        } else {
            MyToast(this, "设置锁屏图片失败").show()
        }
    } catch (_: Exception) {
        MyToast(this, "设置锁屏图片失败").show()
    }
}

/**
 * videoPath only proves that some playable file exists. The intent carries just the service
 * component, so this call does not hand the path to VideoWallpaperService.
 */
fun Context.setVideoLiveWallpaper(videoPath: String) {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，请保存视频后在系统内设置").show()
            return
        }

        val resolvedPath = LiveWallpaperStore.ensurePlayablePath(this) ?: videoPath.takeIf { File(it).exists() }
        if (resolvedPath.isNullOrEmpty() || !File(resolvedPath).exists()) {
            MyToast(this, "文件不存在").show()
            return
        }

        // Runs before clear(). Of the setters here, only the video, video-by-URL, time, weather
        // and emotion ones notify the coordinator.
        WallpaperVideoPlaybackCoordinator.notifyEnteringLiveWallpaperPreview()
        WallpaperManager.getInstance(this).clear()
        // The chooser is opened 500 ms after clear(), posted to the main looper. The posted block
        // runs after this try has returned, so startActivity inside it is wrapped in its own try.
        // The same holds for every setter below that uses postDelayed.
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setVideoLiveWallpaper.packageName, VideoWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Unlike setVideoLiveWallpaper, this checks no file, leaves the current wallpaper in place, and
 * starts the chooser immediately rather than after a delay. Any exception from startActivity is
 * dropped by the outer catch.
 */
fun Context.setVideoLiveWallpaperByUrl() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，请保存视频后在系统内设置").show()
            return
        }

        WallpaperVideoPlaybackCoordinator.notifyEnteringLiveWallpaperPreview()
        val intent = Intent().apply {
            action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this@setVideoLiveWallpaperByUrl.packageName, VideoWallpaperService::class.java.canonicalName!!)
            )
        }
        startActivity(intent)
    } catch (_: Exception) { }
}

/**
 * Same clear-then-delayed-chooser flow as the video setter. It is gated on
 * TimeWallpaperStore.ensureActiveAssets returning true, not on a file path.
 */
fun Context.setTimeLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!TimeWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "时间壁纸资源缺失").show()
            return
        }

        WallpaperVideoPlaybackCoordinator.notifyEnteringLiveWallpaperPreview()
        WallpaperManager.getInstance(this).clear()

        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setTimeLiveWallpaper.packageName, TimeWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Time-setter flow, gated on the weather store's assets and aimed at WeatherWallpaperService.
 */
fun Context.setWeatherLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!WeatherWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "天气壁纸资源缺失").show()
            return
        }

        WallpaperVideoPlaybackCoordinator.notifyEnteringLiveWallpaperPreview()
        WallpaperManager.getInstance(this).clear()

        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setWeatherLiveWallpaper.packageName, WeatherWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Time-setter flow, gated on the emotion store's assets and aimed at EmotionWallpaperService.
 */
fun Context.setEmotionLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!EmotionWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "情绪壁纸资源缺失").show()
            return
        }

        WallpaperVideoPlaybackCoordinator.notifyEnteringLiveWallpaperPreview()
        WallpaperManager.getInstance(this).clear()

        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setEmotionLiveWallpaper.packageName, EmotionWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Clears the wallpaper only when the running live wallpaper is the given service of this package.
 * A live wallpaper from another app, or a static image, is left untouched. Exceptions are
 * swallowed, and nothing happens on a pure-Harmony device.
 */
fun Context.clearLiveWallpaperIfCurrent(serviceClass: Class<*>) {
    try {
        if (isPureHarmonyOs()) {
            return
        }

        val wallpaperManager = WallpaperManager.getInstance(this)
        // wallpaperInfo is null when no live wallpaper is active, for example when a static bitmap
        // is current, so the function stops here.
        val currentInfo = wallpaperManager.wallpaperInfo ?: return
        // canonicalName is null for anonymous or local classes, and such a class can never match,
        // so the function returns early.
        val expectedComponent = ComponentName(packageName, serviceClass.canonicalName ?: return)
        // ComponentName equality compares both the package and the class name.
        if (currentInfo.component == expectedComponent) {
            wallpaperManager.clear()
        }
    } catch (_: Exception) { }
}

/**
 * Gated on ensurePlayablePaths of the carousel store. Unlike the video, time, weather and emotion
 * setters, it does not notify the playback coordinator before clearing.
 */
fun Context.setDiyLunboLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!DiyLunboWallpaperStore.ensurePlayablePaths(this)) {
            MyToast(this, "轮播壁纸资源缺失").show()
            return
        }

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setDiyLunboLiveWallpaper.packageName, DiyLunboWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Targets LenticularWallpaperService, the same service setLenticularLiveWallpaper uses. This
 * setter validates the DIY store's paths and leaves that store's enabled state as it is.
 */
fun Context.setDiyGuangshanLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!DiyGuangshanWallpaperStore.ensurePlayablePaths(this)) {
            MyToast(this, "光栅壁纸资源缺失").show()
            return
        }

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(this@setDiyGuangshanLiveWallpaper.packageName, LenticularWallpaperService::class.java.canonicalName!!)
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

fun Context.setLenticularLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        // The || short-circuits, so prepareMockAssets runs only when ensureActiveAssets returns
        // false. If both return false, the missing-resource toast is shown.
        val ready = LenticularWallpaperStore.ensureActiveAssets(this) ||
            LenticularWallpaperStore.prepareMockAssets(this)
        if (!ready) {
            MyToast(this, "光栅壁纸资源缺失").show()
            return
        }

        // Resets the DIY store's enabled state before the shared LenticularWallpaperService is
        // chosen. setDiyGuangshanLiveWallpaper reaches the same service without calling this.
        DiyGuangshanWallpaperStore.clearEnabled(this)

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            try { startActivity(Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this@setLenticularLiveWallpaper.packageName,
                        LenticularWallpaperService::class.java.canonicalName!!
                    )
                )
            }) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Asset readiness comes from GravityWallpaperStore, while the chooser is opened for
 * ThreeDWallpaperService. Otherwise the clear-then-delay flow matches the other live setters.
 */
fun Context.set3DLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }
        if (!GravityWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "3D壁纸资源缺失").show()
            return
        }
        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            try { startActivity(Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this@set3DLiveWallpaper.packageName,
                        ThreeDWallpaperService::class.java.canonicalName!!
                    )
                )
            }) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Gated on TouchWallpaperStore.ensureActiveAssets, then clears and opens the chooser for
 * TouchWallpaperService after 500 ms.
 */
fun Context.setTouchLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!TouchWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "触碰壁纸资源缺失").show()
            return
        }

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this@setTouchLiveWallpaper.packageName,
                        TouchWallpaperService::class.java.canonicalName!!
                    )
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Gated on AudioWallpaperStore.ensureActiveAssets, then clears and opens the chooser for
 * AudioWallpaperService after 500 ms.
 */
fun Context.setAudioLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!AudioWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "有声壁纸资源缺失").show()
            return
        }

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this@setAudioLiveWallpaper.packageName,
                        AudioWallpaperService::class.java.canonicalName!!
                    )
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}

/**
 * Gated on LensStickerWallpaperStore.ensureActiveAssets, then clears and opens the chooser for
 * LensStickerWallpaperService after 500 ms.
 */
fun Context.setLensStickerLiveWallpaper() {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        if (!LensStickerWallpaperStore.ensureActiveAssets(this)) {
            MyToast(this, "镜头签壁纸资源缺失").show()
            return
        }

        WallpaperManager.getInstance(this).clear()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        this@setLensStickerLiveWallpaper.packageName,
                        LensStickerWallpaperService::class.java.canonicalName!!
                    )
                )
            }
            try { startActivity(intent) } catch (_: Exception) { }
        }, 500)
    } catch (_: Exception) { }
}


/**
 * Pure string formatting with no validation, so "07" gives "clock_style_07_bg.webp", and an empty
 * or unsupported code still yields a name.
 */
fun getClockBgFileName(styleCode: String): String = "clock_style_${styleCode}_bg.webp"

/**
 * Same pattern as the background name, with a "_dial" suffix; "07" gives
 * "clock_style_07_dial.webp".
 */
fun getClockDialFileName(styleCode: String): String = "clock_style_${styleCode}_dial.webp"

/**
 * Returns null when the background file is absent after preparation. Unlike setClockLiveWallpaper,
 * the style code is not checked against the registry here.
 */
fun Context.loadClockBgBitmap(styleCode: String): Bitmap? {
    // The boolean result is ignored, and the existence check below decides whether a bitmap is
    // loaded. This call may write files, so the function should not be treated as a pure read.
    ClockWallpaperStore.ensureClockAssets(this, styleCode)
    val path = ClockWallpaperStore.buildBgPath(this, styleCode)
    if (!File(path).exists()) return null
    // decodeFile yields null when the file exists but cannot be decoded, so callers must handle
    // null in both the missing and the corrupt case.
    return BitmapFactory.decodeFile(path)
}

/**
 * Same flow as loadClockBgBitmap, using the dial path from ClockWallpaperStore.
 */
fun Context.loadClockDialBitmap(styleCode: String): Bitmap? {
    ClockWallpaperStore.ensureClockAssets(this, styleCode)
    val path = ClockWallpaperStore.buildDialPath(this, styleCode)
    if (!File(path).exists()) return null
    return BitmapFactory.decodeFile(path)
}

/**
 * 所有支持的 styleCode 到 ClockWallpaperService 类名的映射。
 */
fun getClockWallpaperServiceMap(): Map<String, String> {
    // Each call returns the same map instance built at initialization, so there is no per-call
    // copy.
    return ClockWallpaperServiceMap
}

fun Context.setClockLiveWallpaper(styleCode: String) {
    // Unknown codes stop here with a toast, before the pure-Harmony check or any asset preparation
    // runs.
    if (!ClockStyleRegistry.supportedStyleCodes.contains(styleCode)) {
        MyToast(this, "类型参数错误").show()
        return
    }
    setClockLiveWallpaperInternal(styleCode, clockWallpaperServiceClassName)
}

/**
 * Unlike the other live setters, this one does not clear the current wallpaper or wait 500 ms. The
 * chooser is started at once, and only when assets are ready and some activity resolves the
 * intent.
 */
private fun Context.setClockLiveWallpaperInternal(styleCode: String, serviceClassCanonicalName: String) {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        val success = ClockWallpaperStore.ensureClockAssets(this, styleCode)
        if (success) {
            val intent = Intent().apply {
                action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(packageName, serviceClassCanonicalName)
                )
                // Assigning flags replaces any earlier flags. FLAG_ACTIVITY_NEW_TASK lets a
                // non-Activity context start the chooser.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // When no activity resolves the intent, nothing is shown: there is no toast and no
            // fallback.
            if (intent.resolveActivity(packageManager) != null) {
                Log.e("TAG", "setClockLiveWallpaper: 有可处理此 Intent 的 Activity")
                try {
                    // Each catch below logs the error and then opens the generic picker. An
                    // exception thrown inside useSystemWallpaper itself is swallowed by the outer
                    // catch.
                    startActivity(intent)
                }catch (e: SecurityException){
                    Log.e("TAG", "setClockLiveWallpaper: SecurityException = ${e.message}")
                    useSystemWallpaper()

                }catch (e: ActivityNotFoundException){
                    Log.e("TAG", "setClockLiveWallpaper: ActivityNotFoundException = ${e.message}")
                    useSystemWallpaper()

                } catch (e: Throwable){
                    Log.e("TAG", "setClockLiveWallpaper: Throwable = ${e.message}")
                    useSystemWallpaper()
                }

            }
        } else {
            // Reached when ensureClockAssets returns false for a registered code.
            MyToast(this, "文件缺失").show()
        }
    } catch (_: Exception) { }
}

/**
 * Validates the code exactly as setClockLiveWallpaper does, then routes to a sequence of
 * explicitly named detail activities instead of the system chooser.
 */
fun Context.setClockLiveWallpaperTest(styleCode: String) {
    if (!ClockStyleRegistry.supportedStyleCodes.contains(styleCode)) {
        MyToast(this, "类型参数错误").show()
        return
    }
    setClockLiveWallpaperTestInternal(styleCode, clockWallpaperServiceClassName)
}

/**
 * Tries three explicit activities of one theme-manager package in a fixed order and starts the
 * first that resolves. Each attempt sends the service class name and this package name as extras.
 * If none resolves, nothing is shown and nothing is logged.
 */
private fun Context.setClockLiveWallpaperTestInternal(styleCode: String, serviceClassCanonicalName: String) {
    try {
        if (isPureHarmonyOs()) {
            MyToast(this, "因系统限制，不支持设置该类型动态壁纸").show()
            return
        }

        val success = ClockWallpaperStore.ensureClockAssets(this, styleCode)
        if (success) {
            val intent = Intent().apply {
                // 指定主题详情 Activity
                setClassName(
                    "com.android.thememanager",
                    "com.android.thememanager.activity.WallpaperDetailActivity"
                )

                // The string extras are read by the receiving activity, so their keys must stay
                // exactly as written.
                putExtra("Wallpaper_Type", "live_wallpaper")
                putExtra("serviceName", serviceClassCanonicalName)
                putExtra("packageName", packageName)

                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            if (intent.resolveActivity(packageManager) != null) {
                // This startActivity has no inner try. A failure skips the remaining options and
                // lands in the outer catch, which only logs it.
                startActivity(intent)
                Log.e("TAG", "setClockLiveWallpaperTest: 方案1")
            } else {
                // This shadows the outer intent. The second option differs in its activity path
                // and omits the Wallpaper_Type extra.
                val intent = Intent().apply {
                    // 指定主题详情 Activity
                    setClassName(
                        "com.android.thememanager",
                        "com.android.thememanager.detail.WallpaperDetailActivity"
                    )
                    putExtra("serviceName", serviceClassCanonicalName)
                    putExtra("packageName", packageName)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    Log.e("TAG", "setClockLiveWallpaperTest: 方案2")
                } else {
                    // The third option adds a boolean apply_live_wallpaper flag alongside the same
                    // service and package extras.
                    val intent = Intent().apply {
                        // 指定主题详情 Activity
                        setClassName(
                            "com.android.thememanager",
                            "com.android.thememanager.activity.ThemeDetailActivity"
                        )
                        // 添加标识，表示要应用动态壁纸
                        putExtra("apply_live_wallpaper", true)
                        putExtra("serviceName", serviceClassCanonicalName)
                        putExtra("packageName", packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                        Log.e("TAG", "setClockLiveWallpaperTest: 方案3")
                    }
                }
            }
        } else {
            // Reached when ensureClockAssets returns false for a registered code.
            MyToast(this, "文件缺失").show()
        }
    } catch (e: Exception) {
        Log.e("TAG", "setClockLiveWallpaperTest: ${e.message}")
    }
}

/**
 * Opens whatever handles ACTION_SET_WALLPAPER, a generic picker with no component preselected.
 * This function has no try, so an exception from startActivity propagates to the caller.
 */
fun Context.useSystemWallpaper(){
    // 创建启动壁纸选择的意图
    val intent = Intent(Intent.ACTION_SET_WALLPAPER).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    if (intent.resolveActivity(packageManager) != null) {
        Log.e("TAG", "setClockLiveWallpaper: 有可处理系统intent的 Activity")
        startActivity(intent)
    } else {
        // This fallback toast uses a hard-coded English message, unlike the Chinese MyToast
        // messages elsewhere in the file.
        Toast.makeText(this, "No wallpaper app found", Toast.LENGTH_SHORT).show()
    }
}

@Volatile
private var pureHarmonyOsCached: Boolean? = null

/**
 * Only the first call pays for the reflection and property reads, and later calls return the
 * cached value. Two threads racing on the first call may both run detection, and the last write is
 * kept.
 */
fun isPureHarmonyOs(): Boolean {
    pureHarmonyOsCached?.let { return it }
    val isHarmony = detectPureHarmonyOs()
    pureHarmonyOsCached = isHarmony
    return isHarmony
}

/**
 * Three checks run in order, and the first positive one returns true. The checks are: any
 * non-blank anco property; a display id starting with "System" on a device that isHuaweiFamily
 * accepts; or a detected major version of 5 or higher.
 */
private fun detectPureHarmonyOs(): Boolean {
    if (hasAncoProperty()) return true
    // Both parts must hold. For example, a display id of "System 4.2" with manufacturer and brand
    // passing isHuaweiFamily qualifies, but the same id on a device that fails isHuaweiFamily does
    // not.
    val displayHarmony = (Build.DISPLAY ?: "").startsWith("System") && isHuaweiFamily()
    if (displayHarmony) return true
    // An undetectable version counts as false, so a version-4 result and no result both fall
    // through to false.
    return harmonyMajorVersion()?.let { it >= 5 } ?: false
}

/**
 * True as soon as any of the four keys reads as non-blank. An unreadable property counts as blank
 * because systemProperty swallows failures.
 */
private fun hasAncoProperty(): Boolean = listOf(
    "ro.product.anco.devicetype",
    "ro.sys.anco.product.software.version",
    "ro.product.os.dist.anco.apiversion",
    "ro.product.os.dist.anco.releasetype",
).any { systemProperty(it).isNotBlank() }

/**
 * Manufacturer and brand are matched case-insensitively as substrings, so any value containing
 * huawei in any casing matches. The reflective brand check runs only when both substring tests
 * fail.
 */
private fun isHuaweiFamily(): Boolean {
    val manufacturer = Build.MANUFACTURER ?: ""
    val brand = Build.BRAND ?: ""
    return manufacturer.contains("huawei", ignoreCase = true) ||
        brand.contains("huawei", ignoreCase = true) ||
        isHarmonyOsBrand()
}

/**
 * Any reflection failure, such as a missing class or missing method, is mapped to false by
 * getOrDefault.
 */
private fun isHarmonyOsBrand(): Boolean = runCatching {
    val osBrandMethod = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand")
    val osBrand = osBrandMethod.invoke(null)?.toString().orEmpty()
    osBrand.contains("harmony", ignoreCase = true)
}.getOrDefault(false)

private fun harmonyMajorVersion(): Int? {
    // The return inside this inline runCatching lambda exits harmonyMajorVersion directly. A
    // result that is not a Number, or any exception, falls through to the property checks.
    runCatching {
        val systemVersion = Class.forName("ohos.system.version.SystemVersion")
        val major = systemVersion.getMethod("getMajorVersion").invoke(null)
        if (major is Number) return major.toInt()
    }

    // The properties are tried in the listed order, and the first value that contains a parseable
    // major.minor pair wins. For example, a blank first property and "5.0.1" in the second give 5.
    listOf(
        systemProperty("hw_sc.build.platform.version"),
        systemProperty("ro.sys.anco.product.software.version"),
        systemProperty("ro.huawei.build.display.id"),
    ).firstNotNullOfOrNull { parseMajorVersion(it) }?.let { return it }

    // Last resort: Build.DISPLAY is parsed only when the reflective brand check is positive;
    // otherwise the result is null.
    return if (isHarmonyOsBrand()) parseMajorVersion(Build.DISPLAY ?: "") else null
}

private fun parseMajorVersion(raw: String): Int? {
    if (raw.isBlank()) return null
    // Takes the first digits-dot-digits run anywhere in the string and returns its leading digits.
    // For example, "System 5.0.1" gives 5 and "OS 12" gives null. A digit run too long for Int
    // makes toIntOrNull return null.
    val match = Regex("(\\d+)\\.\\d+").find(raw) ?: return null
    return match.groupValues[1].toIntOrNull()
}

/**
 * Reads a property through reflection with an empty default. Any failure, or a non-String result,
 * becomes an empty string, so callers only ever see text.
 */
private fun systemProperty(key: String): String = runCatching {
    val systemProperties = Class.forName("android.os.SystemProperties")
    val method = systemProperties.getMethod("get", String::class.java, String::class.java)
    method.invoke(null, key, "") as? String
}.getOrNull().orEmpty()
