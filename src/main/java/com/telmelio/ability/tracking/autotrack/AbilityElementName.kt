/*
 * Keeps process-wide element labelling settings: a map from views to explicit names, filled by
 * setExplicitName and read by getExplicitName, plus two global switches, a custom resolver and
 * collectVisibleText. ClickTracker reads collectVisibleText to decide whether menu titles are
 * reported.
 */
package com.telmelio.ability.tracking.autotrack

import android.view.View
import java.util.Collections
import java.util.WeakHashMap

/**
 * 自动埋点元素标签配置
 *
 * 给 View 指定显式名称，提升自动埋点元素的可读性。
 *
 * ```java
 * // Java：在 onCreate 中一次性配置
 * TextView btn = findViewById(R.id.tv_login);
 * AbilityElementName.setExplicitName(btn, "登录按钮");
 *
 * // 解除标签
 * AbilityElementName.clearExplicitName(btn);
 *
 * // 开启可见文本兜底采集
 * AbilityElementName.collectVisibleText = true;
 * ```
 */
object AbilityElementName {

    /**
     * Weak keys mean a label does not keep its view alive. The synchronized wrapper guards the
     * WeakHashMap, which is not thread-safe on its own.
     */
    private val explicitNames = Collections.synchronizedMap(
        WeakHashMap<View, String>()
    )

    /** 自定义元素名称解析器。 */
    @JvmField
    @Volatile
    var resolver: ((View) -> String?)? = null

    /**
     * 单独开启「可见文本兜底采集」。
     */
    @JvmField
    @Volatile
    var collectVisibleText: Boolean = false

    @JvmStatic
    fun setExplicitName(view: View, name: String?) {
        // A null or blank name removes any existing label instead of storing it. A name such as "
        // Login " is stored trimmed, as "Login".
        if (name.isNullOrBlank()) {
            explicitNames.remove(view)
        } else {
            explicitNames[view] = name.trim()
        }
    }

    @JvmStatic
    fun getExplicitName(view: View): String? = explicitNames[view]

    @JvmStatic
    fun clearExplicitName(view: View) {
        explicitNames.remove(view)
    }
}
