/*
 * Draws a pill-shaped toggle on the canvas. A rounded track is filled with the on or off color,
 * and a white-by-default knob sits at the right end when checked and at the left end when not. The
 * initial state, colors and knob margin are read from XML attributes in init. A click calls
 * toggle, which goes through setChecked, so the view redraws and the listener fires only when the
 * state actually changes.
 */
package com.prirovio.fundesktopcomponent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.prirovio.fundesktopcomponent.R

/**
 * 滑动开关：点击切换，状态变化时回调 onSlideButtonClickListener
 */
class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), Checkable {
    private var checked = false
    private var colorOff = Color.parseColor("#DDDDDD")
    private var colorOn = Color.parseColor("#FF5A4B")
    private var buttonColor = Color.WHITE
    /**
     * Default gap between the knob and the track edge: 3dp converted to pixels.
     */
    private var margin = 3f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var onSlideButtonClickListener: ((Boolean) -> Unit)? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SlideButton)
        // Assigns the field directly, not through setChecked, so inflation triggers no callback.
        checked = a.getBoolean(R.styleable.SlideButton_isCheck, false)
        colorOff = a.getColor(R.styleable.SlideButton_sBackgroundColorOff, colorOff)
        colorOn = a.getColor(R.styleable.SlideButton_sBackgroundColorOn, colorOn)
        buttonColor = a.getColor(R.styleable.SlideButton_sButtonColor, buttonColor)
        margin = a.getDimension(R.styleable.SlideButton_sMargin, margin)
        a.recycle()
        setOnClickListener { toggle() }
    }

    fun setOnSlideButtonClickListener(listener: (Boolean) -> Unit) {
        onSlideButtonClickListener = listener
    }

    override fun setChecked(checked: Boolean) {
        // Setting the current value again is a no-op: no redraw and no callback.
        if (this.checked == checked) return
        this.checked = checked
        invalidate()
        // Fires for changes made from code as well as for clicks.
        onSlideButtonClickListener?.invoke(checked)
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        // The Kotlin property assignment calls setChecked, so toggling gets the same change check
        // and callback.
        isChecked = !checked
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        rect.set(0f, 0f, width.toFloat(), h)
        paint.color = if (checked) colorOn else colorOff
        // A corner radius of half the height gives semicircular ends whenever the width is at
        // least the height.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        // Knob radius and center: for height 30px, width 60px and margin 3px, r = 12, and cx = 45
        // when checked or 15 when not.
        val r = h / 2 - margin
        val cx = if (checked) width - h / 2 else h / 2
        paint.color = buttonColor
        canvas.drawCircle(cx, h / 2, r, paint)
    }
}
