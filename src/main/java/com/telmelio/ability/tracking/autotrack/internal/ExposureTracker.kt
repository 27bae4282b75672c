/*
 * Reports element exposure. Each attached root gets an Attachment whose layout and scroll
 * listeners, plus RecyclerView callbacks when that library loads, schedule a debounced scan on the
 * main handler. A scan walks visible views depth-first. A view is reported once its global visible
 * rect covers at least half its area continuously for 500 ms; views still waiting keep
 * rescheduling scans. Reported views are stored by identity hash per pageId in exposedInPage, so
 * each is reported once until detachFromActivity or clearAll drops that set. Attach and detach use
 * the ViewTreeObserver and must run on the main thread.
 */
package com.telmelio.ability.tracking.autotrack.internal

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.telmelio.ability.tracking.internal.AutoTrackBridge
import com.telmelio.ability.tracking.protocol.InteractionAction
import com.telmelio.ability.tracking.util.TrackingLog
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import java.lang.ref.WeakReference

/**
 * 元素曝光追踪。
 *
 * 纯轮询实现：
 * - 通过 [ViewTreeObserver.OnGlobalLayoutListener] + 滚动监听作为触发点
 * - 触发后递归遍历 view 树，逐个检查可见的 view
 * - 计算可见度（可见面积/总面积）≥50% 且连续可见 ≥500ms 视为有效曝光
 * - 每个 (page, element) 全局去重——一个 activity 生命周期内每个元素只报一次
 *
 * 先用 Class.forName 检测 RecyclerView 是否存在，再接入 RecyclerView 监听。
 *
 * 所有 attach/detach 走 ViewTreeObserver，必须在主线程。
 */
internal object ExposureTracker {

    private const val MIN_RATIO = 0.5f
    private const val MIN_DURATION_MS = 500L

    // 每个 (page, element) 已上报过的元素
    private val exposedInPage = Collections.synchronizedMap(HashMap<String, MutableSet<Int>>())

    /** root view -> Attachment（弱引用包装，View 死了自动 GC）。 */
    private val attachments = WeakHashMap<View, Attachment>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** 挂载追踪；多次 attach 同一 root 会先取消旧 attachment。 */
    fun attachToActivity(activity: Activity, pageId: String) {
        val root = activity.window?.decorView ?: return
        attachToRoot(root, pageId, activity)
        // 顺便尝试给可能的 RecyclerView 接管
        tryAttachRecyclerViewListeners(root)
    }

    fun detachFromActivity(activity: Activity) {
        val root = activity.window?.decorView ?: return
        detachFromRoot(root)
        // Removes the set stored under the activity class name, so a reopened activity reports its
        // elements again. Sets stored under a different pageId string are left in place.
        exposedInPage.remove(PageMeta.pageId(activity))
    }

    fun attachToRoot(root: View, pageId: String, activity: Activity) {
        try {
            // Detaching first prevents an old attachment's listeners from still firing after a
            // re-attach.
            detachFromRoot(root)
            val attachment = Attachment(root, pageId)
            attachments[root] = attachment
            val vto = root.viewTreeObserver
            vto.addOnGlobalLayoutListener(attachment.layoutListener)
            vto.addOnScrollChangedListener(attachment.scrollListener)
            tryAttachRecyclerViewListeners(root)
            // An initial scan covers content that is already on screen when no layout or scroll
            // event follows.
            attachment.scheduleCheck()
        } catch (t: Throwable) {
            TrackingLog.e("ExposureTracker.attachToRoot failed", t)
        }
    }

    fun detachFromRoot(root: View) {
        try {
            val attachment = attachments.remove(root) ?: return
            attachment.cancel()
            val vto = root.viewTreeObserver
            // Listeners are removed only when the observer is still alive, since a dead observer
            // throws on use.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(attachment.layoutListener)
                vto.removeOnScrollChangedListener(attachment.scrollListener)
            }
        } catch (t: Throwable) {
            TrackingLog.e("ExposureTracker.detachFromRoot failed", t)
        }
    }

    /** 清空所有 attachment + 缓存的已上报元素。 */
    fun clearAll() {
        // Keys are copied first because detachFromRoot removes entries from the map during the
        // loop.
        for (root in attachments.keys.toList()) {
            detachFromRoot(root)
        }
        exposedInPage.clear()
    }

    private fun tryAttachRecyclerViewListeners(root: View) {
        // 加固：放到 try-catch 内，避免 androidx.recyclerview 缺失时 ClassNotFoundException。
        try {
            Class.forName("androidx.recyclerview.widget.RecyclerView")
            // The callback's view is walked up to its nearest attached root, so only roots
            // registered here get rescheduled.
            RecyclerViewExposureSupport.attach(root) {
                // RV 滚动 / 数据更新时直接复用 Attachment 的 schedule（共享同一个定时器）
                val a = findAttachedRoot(it)?.let { attachedRoot -> attachments[attachedRoot] }
                a?.scheduleCheck()
            }
        } catch (_: Throwable) {
            // RecyclerView 不在 classpath 或加载失败时静默跳过
        }
    }

    private fun findAttachedRoot(view: View): View? {
        var v: View? = view
        while (v != null) {
            if (attachments.containsKey(v)) return v
            v = v.parent as? View
        }
        return null
    }

    private class Attachment(root: View, val pageId: String) {

        /**
         * A weak reference is needed because a WeakHashMap value that strongly held its own key
         * would keep that key from being collected.
         */
        private val rootRef = WeakReference(root)

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { scheduleCheck() }
        val scrollListener = ViewTreeObserver.OnScrollChangedListener { scheduleCheck() }

        private var checkRunnable: Runnable? = null
        // 记录每个候选元素"首次进入 ≥50% 可见"的时间戳，duration 达 500ms 才上报
        private val visibleSince = HashMap<Int, Long>()

        fun scheduleCheck() {
            // Cancelling the pending runnable before posting collapses a burst of triggers into
            // one scan, 100 ms after the last trigger.
            checkRunnable?.let { mainHandler.removeCallbacks(it) }
            val r = Runnable {
                try {
                    scan()
                } catch (t: Throwable) {
                    TrackingLog.e("ExposureTracker.scan failed", t)
                }
            }
            checkRunnable = r
            // 100ms 防抖：连续滚动只触发一次
            mainHandler.postDelayed(r, 100L)
        }

        fun cancel() {
            checkRunnable?.let { mainHandler.removeCallbacks(it) }
            checkRunnable = null
            // Clearing the timers means a re-attached root restarts every 500 ms countdown.
            visibleSince.clear()
        }

        private fun scan() {
            val root = rootRef.get() ?: return
            val exposedSet = exposedInPage.getOrPut(pageId) {
                Collections.synchronizedSet(HashSet())
            }
            val rect = Rect()
            val nowVisible = HashSet<Int>()
            walk(root, rect, exposedSet, nowVisible)
            // visible 集合中不再可见的从 visibleSince 移除（断开计时）
            val it = visibleSince.keys.iterator()
            while (it.hasNext()) {
                val h = it.next()
                if (h !in nowVisible) it.remove()
            }
        }

        private fun walk(
            view: View,
            rect: Rect,
            exposedSet: MutableSet<Int>,
            out: MutableSet<Int>,
        ) {
            // A view that is not VISIBLE skips its whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) walk(view.getChildAt(i), rect, exposedSet, out)
            }
            // Children are considered before their parent, and containers are candidates
            // themselves.
            consider(view, rect, exposedSet, out)
        }

        private fun consider(
            view: View,
            rect: Rect,
            exposedSet: MutableSet<Int>,
            out: MutableSet<Int>,
        ) {
            if (view.width <= 0 || view.height <= 0) return
            // 被忽略的元素 / 类跳过
            if (AutoTrackBridge.isElementIgnored(System.identityHashCode(view))) return
            if (PageMeta.isClassIgnored(view.javaClass)) return
            val h = System.identityHashCode(view)
            // Views already reported are skipped before any geometry work.
            if (h in exposedSet) return

            // 全局可见 rect（处理 ScrollView 嵌套裁剪）
            if (!view.getGlobalVisibleRect(rect)) {
                visibleSince.remove(h)
                return
            }
            // Areas are computed as Long to avoid Int overflow. Example: a 100x40 visible rect on
            // a 100x100 view gives a ratio of 0.4, which is below 0.5, so the timer is reset.
            val visibleArea = rect.width().toLong() * rect.height().toLong()
            val totalArea = view.width.toLong() * view.height.toLong()
            if (totalArea <= 0L) return
            val ratio = visibleArea.toFloat() / totalArea.toFloat()
            if (ratio < MIN_RATIO) {
                visibleSince.remove(h)
                return
            }
            out.add(h)

            val now = System.currentTimeMillis()
            val since = visibleSince[h]
            // First qualifying sighting at time t. The debounce then rescans about every 100 ms,
            // and the view is reported on the first scan at or after t+500.
            if (since == null) {
                visibleSince[h] = now
                // 继续调度下一次 scan，直到满足时长
                scheduleCheck()
                return
            }
            if (now - since < MIN_DURATION_MS) {
                scheduleCheck()
                return
            }
            // 达到 500ms × ≥50%，上报
            exposedSet.add(h)
            visibleSince.remove(h)
            val elementId = ElementPath.elementId(view, pageId)
            val elementName = ElementPath.elementName(view)
            AutoTrackBridge.onElementInteracted(
                pageId = pageId,
                elementId = elementId,
                elementName = elementName,
                action = InteractionAction.EXPOSURE.wireValue,
                extra = mapOf("exposure_ratio" to ratio),
            )
        }
    }
}
