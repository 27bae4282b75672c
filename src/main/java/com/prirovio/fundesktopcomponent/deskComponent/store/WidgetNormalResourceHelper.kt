/*
 * Copies configured resource images into a widget's custom bean. Each rule with a known code and a
 * non-blank URL is downloaded through WidgetMediaStore, and the resulting local path is stored in
 * the bean. Badge-front rules go into resourceImgPathMap at a slot chosen by style code.
 * Background rules go into bgImagePath. Unless overwriteExisting is true, a non-blank value
 * already in the target field is kept and no download happens. badgeFrontSlot and findImageUrl are
 * also public, for use as standalone lookups.
 */
package com.prirovio.fundesktopcomponent.deskComponent.store

import android.content.Context
import com.prirovio.fundesktopcomponent.deskComponent.bean.NormalResourceRule
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将「常规自定义资源」写入 [WidgetCustomBean]。
 *
 * 通过 [WidgetMediaStore.cacheImage] 缓存到小组件私有目录，仅处理 imageUrl。
 *
 * 当前实现：
 * - [CODE_BADGE_FRONT]：包含「前景角标」的样式写入 [WidgetCustomBean.resourceImgPathMap]。
 * - [CODE_BACKGROUND]：写入 [WidgetCustomBean.bgImagePath]。
 */
object WidgetNormalResourceHelper {

    const val CODE_BADGE_FRONT = "badge_front"
    const val CODE_BACKGROUND = "background"

    /**
     * 写入 [WidgetCustomBean]：前景角标、背景素材。
     *
     * @param overwriteExisting 为 true 时覆盖已有自定义资源；默认 false，保留已有资源。
     */
    suspend fun applyRules(
        context: Context,
        styleCode: String,
        rules: List<NormalResourceRule>?,
        customBean: WidgetCustomBean,
        overwriteExisting: Boolean = false,
    ) = withContext(Dispatchers.IO) {
        // This work runs on the IO dispatcher because cacheImage may download. A null or empty
        // rule list returns without touching the bean.
        if (rules.isNullOrEmpty()) return@withContext
        val ctx = context.applicationContext
        // Rules run in list order. With overwriteExisting false, the first successful rule for a
        // target wins, because later rules then see a non-blank value. With true, the last
        // successful rule wins.
        rules.forEach { rule ->
            val code = rule.code?.trim().orEmpty()
            val url = rule.imageUrl?.trim().orEmpty()
            // Code and URL are trimmed first, so a value of only whitespace counts as empty and
            // the rule is skipped. A code that is not recognised falls through the when below with
            // no effect.
            if (code.isEmpty() || url.isEmpty()) return@forEach
            when (code) {
                CODE_BADGE_FRONT -> applyBadgeFront(ctx, styleCode, url, customBean, overwriteExisting)
                CODE_BACKGROUND -> applyBackground(ctx, url, customBean, overwriteExisting)
            }
        }
    }

    private fun applyBadgeFront(
        ctx: Context,
        styleCode: String,
        url: String,
        customBean: WidgetCustomBean,
        overwriteExisting: Boolean,
    ) {
        // Every style code except "050" has no slot, so badge rules for those styles are ignored.
        val slot = badgeFrontSlot(styleCode) ?: return
        if (!overwriteExisting) {
            val existing = customBean.resourceImgPathMap?.get(slot)
            if (!existing.isNullOrBlank()) return
        }
        val path = WidgetMediaStore.cacheImage(ctx, url) ?: return
        // The map is created and attached to the bean only after a download succeeds. A failed
        // download therefore leaves a null map as it was.
        val map = customBean.resourceImgPathMap ?: HashMap<Int, String>().also {
            customBean.resourceImgPathMap = it
        }
        map[slot] = path
    }

    private fun applyBackground(
        ctx: Context,
        url: String,
        customBean: WidgetCustomBean,
        overwriteExisting: Boolean,
    ) {
        if (!overwriteExisting) {
            val existing = customBean.bgImagePath
            if (!existing.isNullOrBlank()) return
        }
        // A failed download returns early, so the previous background path stays in place.
        val path = WidgetMediaStore.cacheImage(ctx, url) ?: return
        customBean.bgImagePath = path
    }

    /** 前景角标写入 [WidgetCustomBean.resourceImgPathMap] 的槽位（仅已接入样式） */
    fun badgeFrontSlot(styleCode: String): Int? = when (styleCode) {
        "050" -> 127
        else -> null
    }

    /** 从 [NormalResourceRule] 中解析某个 code 的素材图 URL（无则 null） */
    fun findImageUrl(rules: List<NormalResourceRule>?, code: String): String? {
        // Matches the trimmed code exactly, skips rules whose URL is blank, and returns the first
        // usable URL trimmed. For example, rules [badge_front with a blank URL, badge_front with "
        // u "] give "u".
        return rules?.firstOrNull { it.code?.trim() == code && !it.imageUrl.isNullOrBlank() }?.imageUrl?.trim()
    }
}
