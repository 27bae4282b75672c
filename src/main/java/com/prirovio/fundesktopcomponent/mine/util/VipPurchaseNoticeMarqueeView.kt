/*
 * Shows purchase notices one at a time in a ViewFlipper, fading between them every 3000 ms.
 * setNotices replaces all the children and leaves flipping stopped, so the caller has to call
 * start afterwards. stop pauses the flipping.
 */
package com.prirovio.fundesktopcomponent.mine.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.ViewFlipper
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.mine.bean.VipPurchaseNoticeData

/**
 * 会员页购买提示：逐条向上翻动显示。
 */
class VipPurchaseNoticeMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    fun setNotices(list: List<VipPurchaseNoticeData>) {
        // Stopping before removeAllViews keeps the flipper from animating views that are being
        // removed.
        stopFlipping()
        removeAllViews()
        list.forEach { notice ->
            val tv = LayoutInflater.from(context)
                .inflate(R.layout.item_vip_purchase_notice, this, false) as TextView
            // One TextView per notice, each filled from toText.
            tv.text = notice.toText()
            addView(tv)
        }
    }

    fun start() {
        // With zero or one notice there is nothing to flip, so the call does nothing.
        if (childCount > 1) startFlipping()
    }

    fun stop() {
        stopFlipping()
    }
}
