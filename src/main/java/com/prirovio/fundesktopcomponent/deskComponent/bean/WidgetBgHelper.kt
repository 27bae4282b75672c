package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RemoteViews
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.util.createRoundedBitmap

/**
 * 桌面组件背景：透明时隐藏，否则按图片或颜色画出圆角背景
 */
fun RemoteViews.bgBigBitmapOrTransparent(viewId: Int, bean: WidgetCustomBean) = widgetBg(viewId, bean, 640, 300)

fun RemoteViews.bgSmallBitmapOrTransparent(viewId: Int, bean: WidgetCustomBean) = widgetBg(viewId, bean, 300, 300)

private fun RemoteViews.widgetBg(viewId: Int, bean: WidgetCustomBean, w: Int, h: Int) {
    if (bean.isBgTransparent) {
        setViewVisibility(viewId, View.GONE)
        return
    }
    setViewVisibility(viewId, View.VISIBLE)
    val src = bean.bgImagePath?.let { BitmapFactory.decodeFile(it) }
        ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(bean.bgColor) }
    setImageViewBitmap(viewId, createRoundedBitmap(src, w, h, 0.085f))
}

