/*
 * Derives page ids and display names for activities and fragments, and decides whether a class is
 * excluded from auto tracking. Activity names try the window title, then the manifest label, and
 * fall back to the simple class name on any failure. Fragments are typed as Any and use only their
 * class names.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import android.content.pm.PackageManager
import com.telmelio.ability.tracking.autotrack.AbilityIgnoreAutoTrack
import com.telmelio.ability.tracking.internal.AutoTrackBridge

/**
 * 页面元信息工具。
 *
 * - `pageId`：用 `JavaClass.getName()`（如 `com.app.HomeActivity`）。
 * - `pageName`：
 *   - Activity：`activity.getTitle()`（去空）→ manifest label → className 兜底
 *   - Fragment：className
 * - 黑名单：类上挂了 [AbilityIgnoreAutoTrack] 或被注册表屏蔽 → 跳过
 */
internal object PageMeta {

    fun pageId(activity: Activity): String = activity.javaClass.name

    /**
     * Activity 名称解析：
     * - title 非空 → 用之
     * - 为空 → Manifest label（labelRes / nonLocalizedLabel）
     * - 仍为空或解析失败 → 用 className 兜底
     */
    fun pageName(activity: Activity): String {
        // getTitle 可能返回 null 或抛出
        val title = runCatching { activity.title?.toString()?.trim() }
            .getOrElse { return activity.javaClass.simpleName }
        if (!title.isNullOrEmpty()) return title

        // Manifest label（labelRes / nonLocalizedLabel）
        return runCatching {
            val info = activity.packageManager.getActivityInfo(
                activity.componentName,
                PackageManager.GET_META_DATA,
            )
            when {
                // A label resource takes precedence over a plain label. If getString throws, the
                // surrounding runCatching falls back to the simple name.
                info.labelRes != 0 -> activity.getString(info.labelRes)
                !info.nonLocalizedLabel.isNullOrEmpty() -> info.nonLocalizedLabel.toString()
                else -> activity.javaClass.simpleName
            }
        }.getOrElse { activity.javaClass.simpleName }
    }

    fun pageId(fragment: Any): String = fragment.javaClass.name

    fun pageName(fragment: Any): String = fragment.javaClass.simpleName

    /** 判断某 activity / fragment 类是否被 @AbilityIgnoreAutoTrack 忽略（或显式注册表屏蔽）。 */
    fun isClassIgnored(clazz: Class<*>): Boolean {
        // Any exception while checking makes the class count as not ignored.
        return try {
            val annotated = clazz.isAnnotationPresent(AbilityIgnoreAutoTrack::class.java) ||
                hasRuntimeVisibleAnnotation(clazz)
            annotated || AutoTrackBridge.isPageClassIgnored(clazz)
        } catch (_: Throwable) {
            false
        }
    }

    /** 按注解类名再比对一次类上的注解。 */
    private fun hasRuntimeVisibleAnnotation(clazz: Class<*>): Boolean {
        // Comparing by name also matches an annotation class of the same name that is a different
        // Class object, such as one loaded by another class loader.
        return clazz.annotations.any {
            it.annotationClass.java.name == AbilityIgnoreAutoTrack::class.java.name
        }
    }
}
