/*
 * BaseWidgetVH variant whose only change is setting indexColorRadius to 0.04f.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base

import android.view.View

/**
 * 2x4 组件的基类：圆角比例按宽边换算
 */
open class BaseBigWidgetVH(widgetType: String, view: View) : BaseWidgetVH(widgetType, view) {
    override var indexColorRadius = 0.04f
}
