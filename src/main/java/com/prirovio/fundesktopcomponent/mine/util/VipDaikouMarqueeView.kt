/*
 * Scrolls a row of logo icons to the left without end at a constant speed, and accepts no touch.
 * setLogoList fills a horizontal LinearLayout with the list twice, measures the width of one copy
 * after layout, and starts the loop. A Choreographer frame callback then moves the container's
 * translationX by elapsed time and wraps it by one copy's width, so the second copy takes the
 * first one's place without a visible jump. start, stop and the callback share isRunning and
 * lastFrameTimeNanos. The callback posts itself again each frame until stop clears isRunning and
 * removes it, and stop also runs on detach.
 */
package com.prirovio.fundesktopcomponent.mine.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.prirovio.fundesktopcomponent.databinding.ItemVipDaikouIconBinding

/**
 * 代扣平台图标向左循环滚动（两段等长循环，无缝衔接）。
 * 不拦截触摸事件，不响应点击；禁止用户手指滚动。
 */
class VipDaikouMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 不可滚动的横向容器，滚动由 scrollContainer 的 translationX 驱动 */
    private val scrollView = MarqueeScrollView(context).apply {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        isNestedScrollingEnabled = false
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private val scrollContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** 滚动速度 px/s（36dp/s） */
    private val speedPxPerSecond = 36f * resources.displayMetrics.density
    private var offsetX = 0f
    /** 首轮 Logo 总宽度；offsetX 保持在 (-loopWidth, 0] */
    private var loopWidth = 0
    private var isRunning = false
    /**
     * Zero means there is no previous frame, so the first frame after start only records its time
     * and does not move by a stale interval.
     */
    private var lastFrameTimeNanos = 0L
    /**
     * Holds whether the animation was running before a list update, so that the posted measurement
     * can restart it.
     */
    private var resumeAfterUpdate = false

    init {
        clipChildren = true
        clipToPadding = true
        // 自身不消费点击；内部 scrollView 不可横向滚动，仅用 translationX 匀速滚动
        isClickable = false
        isFocusable = false
        scrollView.addView(scrollContainer)
        addView(scrollView)
    }

    fun setLogoList(logoList: List<Int>) {
        // This is read before stop because stop clears isRunning.
        resumeAfterUpdate = isRunning
        stop()
        scrollContainer.removeAllViews()
        offsetX = 0f
        loopWidth = 0
        scrollContainer.translationX = 0f
        // An empty list leaves the view stopped, because start needs children and a positive
        // loopWidth.
        if (logoList.isEmpty()) return
        // 两段等长，保证平移一个周期后首尾无缝衔接
        repeat(2) {
            logoList.forEach { res -> scrollContainer.addView(createItemView(res)) }
        }
        // Posting delays measurement so that measuredWidth reflects the newly added children.
        scrollContainer.post {
            loopWidth = measureLoopWidth()
            if (resumeAfterUpdate || isShown) {
                start()
            }
        }
    }

    private fun measureLoopWidth(): Int {
        // Only the first copy is summed. Example: three logos 40px wide with 8px margins on each
        // side give loopWidth 3 × (40 + 16) = 168.
        val half = scrollContainer.childCount / 2
        if (half <= 0) return 0
        var total = 0
        for (i in 0 until half) {
            val child = scrollContainer.getChildAt(i)
            val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
            total += child.measuredWidth
            if (lp != null) {
                total += lp.marginStart + lp.marginEnd
            }
        }
        return total
    }

    private fun createItemView(res: Int): LinearLayout {
        val binding = ItemVipDaikouIconBinding.inflate(
            LayoutInflater.from(context),
            scrollContainer,
            false,
        )
        binding.logoIv.setImageResource(res)
        return binding.root
    }

    fun start() {
        // This guard makes repeated start calls harmless and keeps a zero-width loop from running
        // the callback.
        if (isRunning || scrollContainer.childCount == 0 || loopWidth <= 0) return
        isRunning = true
        lastFrameTimeNanos = 0L
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    fun stop() {
        isRunning = false
        lastFrameTimeNanos = 0L
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isRunning) return
            if (lastFrameTimeNanos != 0L && loopWidth > 0) {
                // Example: at density 2 the speed is 72px/s, so a 16ms frame moves the row about
                // 1.15px left.
                val dt = (frameTimeNanos - lastFrameTimeNanos) / 1_000_000_000f
                offsetX -= speedPxPerSecond * dt
                // A loop rather than a single subtraction handles long frame gaps that span
                // several widths. Example: with loopWidth 168, -169 becomes -1.
                while (offsetX <= -loopWidth) {
                    offsetX += loopWidth.toFloat()
                }
                scrollContainer.translationX = offsetX
            }
            lastFrameTimeNanos = frameTimeNanos
            // The callback posts itself again on every frame; only stop or a cleared isRunning
            // ends the loop.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * Returning false from both touch methods means no touch is claimed here, so events go back to
     * the parent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    /** 内部容器：不拦截、不消费触摸事件，禁止手指滚动 */
    private class MarqueeScrollView(context: Context) : HorizontalScrollView(context) {
        /**
         * These overrides switch off HorizontalScrollView's own dragging, so only translationX
         * ever moves the row.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

        override fun onTouchEvent(ev: MotionEvent?): Boolean = false
    }
}
