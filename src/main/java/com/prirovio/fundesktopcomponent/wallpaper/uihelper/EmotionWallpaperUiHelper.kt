/*
 * Turns the show rules of an emotion wallpaper (functionType 7) into slots of code, label and
 * video URL, and swaps the bean's videoUrl for a chosen slot. Rules without a video are dropped,
 * and fewer than two slots leaves the bean without slots, so slot lookups yield null and the bean
 * stays unchanged.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.EmotionWallpaperShowRule
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

/**
 * 情绪动态壁纸类型(7)。
 */
object EmotionWallpaperUiHelper {

    fun isEmotionWallpaper(bean: WallpaperBean): Boolean =
        bean.functionType == 7

    fun isConfigValid(bean: WallpaperBean): Boolean {
        val slots = slots(bean) ?: return false
        return slots.size >= 2
    }

    fun slots(rules: List<EmotionWallpaperShowRule>): List<EmotionSlot> =
        rules.mapIndexedNotNull { index, rule ->
            val video = rule.resourceUrl?.trim().orEmpty()
            if (video.isBlank()) return@mapIndexedNotNull null
            val label = rule.emotionName?.trim().orEmpty().ifBlank { "情绪${index + 1}" }
            // Code and default label use the rule's index in the original list, so after a skipped
            // rule they differ from the slot's position: rules [no video, A, B] give emotion_1 and
            // emotion_2 at slot indices 0 and 1.
            EmotionSlot(code = "emotion_$index", label = label, videoUrl = video)
        }

    fun slots(bean: WallpaperBean): List<EmotionSlot>? {
        val rules = bean.emotionWallpaperShowRules ?: return null
        val slots = slots(rules)
        return slots.takeIf { it.size >= 2 }
    }

    fun videoUrlForSlot(bean: WallpaperBean, slotIndex: Int): String? =
        slots(bean)?.getOrNull(slotIndex)?.videoUrl?.takeIf { it.isNotBlank() }

    /** 替换 videoUrl 为当前槽位视频。 */
    fun beanWithSlotVideo(bean: WallpaperBean, slotIndex: Int): WallpaperBean {
        val url = videoUrlForSlot(bean, slotIndex) ?: return bean
        return bean.copy(videoUrl = url)
    }

    fun resolveInitialSlotIndex(): Int = 0

    data class EmotionSlot(
        val code: String,
        val label: String,
        val videoUrl: String,
    )
}
