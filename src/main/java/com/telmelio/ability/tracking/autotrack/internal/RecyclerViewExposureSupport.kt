package com.telmelio.ability.tracking.autotrack.internal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap

/**
 * Adds scroll and child-attach listeners to the RecyclerViews under root; they call
 * onChange(recyclerView) to trigger an exposure check.
 * Called only by [ExposureTracker] once RecyclerView is known to be present, on the main thread.
 */
internal object RecyclerViewExposureSupport {

    /** RecyclerViews that already have the listeners, so none is attached twice. */
    private val attached = Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())

    fun attach(root: View, onChange: (View) -> Unit) {
        if (root is RecyclerView && attached.add(root)) {
            root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = onChange(recyclerView)
            })
            // Also recheck when new items attach after a data change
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
