/*
 * Holds the current page id, page name and a weak reference to its activity for the whole process.
 * set replaces all three and clear nulls them. Each field is volatile on its own, so a reader on
 * another thread can see a mix of values from two set calls.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 当前页面上下文（进程级单例）。
 *
 * 字段均为 @Volatile；其它线程读取时拿到的始终是最近一次写入，
 * 允许出现 ms 级的窗口期差异。
 */
internal object PageContext {

    @Volatile
    private var pageId: String? = null

    @Volatile
    private var pageName: String? = null

    @Volatile
    private var activityRef: WeakReference<Activity>? = null

    fun set(pageId: String, pageName: String?, activity: Activity?) {
        this.pageId = pageId
        this.pageName = pageName
        // A null activity drops the reference. Once the activity is collected, currentActivity
        // returns null.
        activityRef = activity?.let { WeakReference(it) }
    }

    fun clear() {
        pageId = null
        pageName = null
        activityRef = null
    }

    fun currentPageId(): String? = pageId
    fun currentPageName(): String? = pageName
    fun currentActivity(): Activity? = activityRef?.get()
}
