/*
 * Applies a charging animation in one background pass. apply shows a loading dialog, runs save on
 * the IO dispatcher, then calls onSuccess or shows a failure toast. save downloads the chosen
 * wallpaper, sounds and effect into the app's charging_animation folder and merges their local
 * paths into the previously active record. Only when every needed download succeeds does it write
 * that record and the mute and enabled flags, then resync the service. A failed download returns
 * false before any store is written.
 */
package com.prirovio.fundesktopcomponent.charginganimation.util

import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingProgressEffectItem
import com.prirovio.fundesktopcomponent.charginganimation.bean.ChargingPromptSoundSelection
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationActiveStore
import com.prirovio.fundesktopcomponent.charginganimation.store.ChargingAnimationConfigStore
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.store.WallpaperFileHelper
import com.prirovio.fundesktopcomponent.widget.MyToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 应用充电动画：下载壁纸、提示音、特效到本地，写入当前配置并启动充电动画服务
 */
object ChargingAnimationApplyHelper {

    /**
     * One apply's choices. The dirty flags decide whether the sound or effect part overwrites the
     * previously active value at all, separately from whether a sound or effect is selected.
     */
    class ApplyOptions(
        val wallpaperChecked: Boolean,
        val muteCloseSound: Boolean,
        val selectedSounds: ChargingPromptSoundSelection?,
        val progressEffect: ChargingProgressEffectItem?,
        val soundDirty: Boolean,
        val effectDirty: Boolean,
    ) {
        val hasSound: Boolean get() = selectedSounds?.hasAny == true
        /**
         * An effect marked isNone counts the same as no effect.
         */
        val hasEffect: Boolean get() = progressEffect?.let { !it.isNone } == true

        /** 壁纸、所选提示音或特效任一为会员专享（userRange == 2）即需要会员 */
        fun requiresVip(bean: WallpaperBean): Boolean {
            val sounds = selectedSounds
            val soundRanges = listOfNotNull(sounds?.combo?.userRange, sounds?.charge?.userRange,
                sounds?.disconnect?.userRange, sounds?.full?.userRange)
            // The wallpaper counts only when it is checked, and the effect only when it is not
            // none. A userRange of 2 in any of the four sound slots counts even when soundDirty is
            // false.
            return (wallpaperChecked && bean.userRange == 2) || 2 in soundRanges ||
                (hasEffect && progressEffect?.userRange == 2)
        }
    }

    fun apply(
        activity: BaseActivity,
        scope: CoroutineScope,
        bean: WallpaperBean,
        options: ApplyOptions,
        onSuccess: () -> Unit,
    ) {
        scope.launch {
            activity.showLoadingDialog()
            val ok = withContext(Dispatchers.IO) { save(activity, bean, options) }
            activity.dismissLoadingDialog()
            if (ok) onSuccess() else MyToast(activity, "设置失败，请检查网络后重试").show()
        }
    }

    private fun save(activity: BaseActivity, bean: WallpaperBean, options: ApplyOptions): Boolean {
        val dir = File(activity.filesDir, "charging_animation").apply { mkdirs() }
        // 下载失败返回 null；url 为空表示不设置
        fun fetch(url: String?, name: String): String? {
            if (url.isNullOrBlank()) return null
            // The extension is taken from the last path segment with the query removed. For
            // example, a URL ending in /tone.mp3?v=2 saved as sound_charge becomes
            // sound_charge.mp3, and one ending in /tone becomes sound_charge.dat.
            val path = File(dir, name + "." + url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "dat")).absolutePath
            return path.takeIf { WallpaperFileHelper.downloadFile(activity, url, path) }
        }
        // Starting from the stored record keeps what is not being changed: old sound paths survive
        // when soundDirty is false, and the old effect survives when effectDirty is false.
        val previous = ChargingAnimationActiveStore.load(activity) ?: ChargingAnimationActiveStore.Active()
        // Only a type 4 bean that has a video URL is handled as video. Any other bean uses the
        // cover image and is recorded as type 3.
        val video = bean.resType == 4 && !bean.videoUrl.isNullOrBlank()
        val wallpaperUrl = if (video) bean.videoUrl else bean.coverUrl
        // The elvis return aborts the whole save when a checked wallpaper cannot be fetched, and a
        // blank URL counts as a failed fetch here.
        val wallpaperPath = if (options.wallpaperChecked) fetch(wallpaperUrl, "wallpaper_${bean.id}") ?: return false else null

        var active = previous.copy(
            wallpaperId = if (options.wallpaperChecked) bean.id else null,
            wallpaperResType = if (options.wallpaperChecked) (if (video) 4 else 3) else 0,
            wallpaperPath = wallpaperPath,
        )
        if (options.soundDirty) {
            val sounds = options.selectedSounds
            val combo = sounds?.combo
            // A combo's URL takes priority over the separate per-slot pick. A slot with no
            // non-blank URL is cleared to null, while a failed download aborts the save.
            active = active.copy(
                soundChargePath = (combo?.connectedAudioUrl ?: sounds?.charge?.audioUrl)?.takeIf { it.isNotBlank() }
                    ?.let { fetch(it, "sound_charge") ?: return false },
                soundDisconnectPath = (combo?.disconnectedAudioUrl ?: sounds?.disconnect?.audioUrl)?.takeIf { it.isNotBlank() }
                    ?.let { fetch(it, "sound_disconnect") ?: return false },
                soundFullPath = (combo?.fullAudioUrl ?: sounds?.full?.audioUrl)?.takeIf { it.isNotBlank() }
                    ?.let { fetch(it, "sound_full") ?: return false },
            )
        }
        if (options.effectDirty) {
            val effect = options.progressEffect?.takeIf { !it.isNone }
            // A none or null effect clears effectPath. The effect id is part of the file name, so
            // different effects get different files.
            active = active.copy(effectPath = effect?.let { fetch(it.materialUrl, "effect_${it.id}") ?: return false })
        }
        ChargingAnimationActiveStore.save(activity, active)
        ChargingAnimationConfigStore.setMuteNoSound(activity, options.muteCloseSound)
        // Applying always turns the feature on, and the service sync that follows reads this flag.
        ChargingAnimationConfigStore.setEnabled(activity, true)
        ChargingAnimationServiceHelper.syncAfterConfigChange(activity)
        return true
    }
}
