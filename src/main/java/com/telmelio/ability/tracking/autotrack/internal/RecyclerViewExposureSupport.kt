package com.telmelio.ability.tracking.autotrack.internal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap

/**
 * 给 root 下的 RecyclerView 挂滚动与子 View 挂载监听，回调 onChange(recyclerView) 以触发曝光检查。
 * 只由 [ExposureTracker] 在确认 RecyclerView 存在后调用，主线程。
 */
internal object RecyclerViewExposureSupport {

    /** 已挂过监听的 RecyclerView，避免重复挂接。 */
    private val attached = Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())

    fun attach(root: View, onChange: (View) -> Unit) {
        if (root is RecyclerView && attached.add(root)) {
            root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onChange(recyclerView)
            })
            // 数据更新后新条目挂载时也重新检查
            root.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) = onChange(root)

                override fun onChildViewDetachedFromWindow(view: View) {}
            })
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) attach(root.getChildAt(i), onChange)
        }
    }
}
