/*
 * Chooses and binds the video for one time-rule slot of a wallpaper: resolveInitialSlotIndex finds
 * the slot of the current rule, and beanWithSlotVideo copies that slot's non-blank video URL onto
 * the bean. Preview text uses a rule's start time, or "12:00" when blank, and today's date in
 * Chinese month-day-weekday form.
 */
package com.prirovio.fundesktopcomponent.wallpaper.uihelper

import com.prirovio.fundesktopcomponent.wallpaper.bean.TimeWallpaperShowRules
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.util.TimeWallpaperResolver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeWallpaperUiHelper {

    fun isTimeWallpaper(bean: WallpaperBean): Boolean = bean.functionType == 3

    /** 根据时段规则返回默认展示槽位索引 */
    fun resolveInitialSlotIndex(rules: List<TimeWallpaperShowRules>): Int {
        val current = TimeWallpaperResolver.resolveCurrentRule(rules) ?: return 0
        // Slots are matched by code, so with duplicate codes the first wins; no current rule or no
        // match gives slot 0.
        val index = rules.indexOfFirst { it.code == current.code }
        return if (index >= 0) index else 0
    }

    fun previewTimeForRule(rule: TimeWallpaperShowRules): String =
        rule.startTime?.takeIf { it.isNotBlank() } ?: "12:00"

    fun formatPreviewDate(): String =
        SimpleDateFormat("M月d日EEE", Locale.CHINA).format(Date())

    fun videoUrlForSlot(bean: WallpaperBean, slotIndex: Int): String? =
        bean.timeWallpaperShowRules?.getOrNull(slotIndex)?.videoUrl?.takeIf { it.isNotBlank() }

    /** 绑定当前槽位视频；该槽位无视频时原样返回 */
    fun beanWithSlotVideo(bean: WallpaperBean, slotIndex: Int): WallpaperBean {
        val videoUrl = videoUrlForSlot(bean, slotIndex) ?: return bean
        return bean.copy(videoUrl = videoUrl)
    }

}
