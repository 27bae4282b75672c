/*
 * A ViewFlipper that shows suggested keywords one at a time, fading to the next every 3000 ms.
 * bind replaces the words, syncWithInput shows or hides the view depending on the input box and
 * flips only when there are two or more words, and currentKeyword reads the word now on screen.
 */
package com.prirovio.fundesktopcomponent.search

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 搜索框内的提示词轮播：有输入时隐藏并停止轮播，无输入时逐条翻动推荐词。
 */
class SearchHintFlipper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** 替换推荐词，每个词一行文字 */
    fun bind(words: List<String>) {
        // bind leaves the flipper stopped; syncWithInput or startFlipping has to be called
        // afterwards to resume flipping.
        stopFlipping()
        removeAllViews()
        words.forEach { word ->
            addView(TextView(context).apply {
                text = word
                setTextColor(Color.parseColor("#9A9A9A"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /** 输入框有内容时隐藏提示词；无内容且词数多于一个时轮播 */
    fun syncWithInput(hasInput: Boolean) {
        visibility = if (hasInput) GONE else VISIBLE
        // With a single word there is nothing to flip to, so it stays still.
        if (!hasInput && childCount > 1) startFlipping() else stopFlipping()
    }

    /** 当前显示的推荐词；没有推荐词时为空串 */
    fun currentKeyword(): CharSequence = (currentView as? TextView)?.text ?: ""
}
