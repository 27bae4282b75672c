/*
 * Draws a widget's rounded background into an image view of RemoteViews, or hides that view when
 * the bean asks for transparency. Big widgets use a 640x300 canvas and small ones 300x300.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.createRoundedBitmap

/**
 * 桌面组件背景：透明时隐藏，否则按图片或颜色画出圆角背景
 */
fun RemoteViews.bgBigBitmapOrTransparent(viewId: Int, bean: WidgetCustomBean) = widgetBg(viewId, bean, 640, 300, defaultBgImages[bean.widgetType])

fun RemoteViews.bgSmallBitmapOrTransparent(viewId: Int, bean: WidgetCustomBean) = widgetBg(viewId, bean, 300, 300, defaultBgImages[bean.widgetType])

// 默认配置把背景色记为 0 的样式（未打开背景面板就保存）：画出样式的默认色或默认图，与编辑器预览一致
private val defaultBgColors = mapOf("031" to "#455BC1", "034" to "#87D5FF", "036" to "#FFBCD0")
    .mapValues { Color.parseColor(it.value) }
private val defaultBgImages = mapOf("026" to R.mipmap.bg_marry_01)

/**
 * Sources are tried in order. First comes the chosen image file, then the style's default image,
 * used only while bgColor is 0. Last is a bitmap filled with bgColor, else the style's default
 * color, else 0.
 */
private fun RemoteViews.widgetBg(viewId: Int, bean: WidgetCustomBean, w: Int, h: Int, defaultImg: Int?) {
    if (bean.isBgTransparent) {
        setViewVisibility(viewId, View.GONE)
        return
    }
    setViewVisibility(viewId, View.VISIBLE)
    // decodeFile yields null for a missing or unreadable file, which drops through to the next
    // source.
    val src = bean.bgImagePath?.let { BitmapFactory.decodeFile(it) }
        ?: defaultImg?.takeIf { bean.bgColor == 0 }?.let { ContextCompat.getDrawable(MyApplication.context, it)!!.toBitmap(w, h) }
        ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(bean.bgColor.takeIf { it != 0 } ?: defaultBgColors[bean.widgetType] ?: 0) }
    // Every source ends up here, so all backgrounds get the same 0.085f corner factor.
    setImageViewBitmap(viewId, createRoundedBitmap(src, w, h, 0.085f))
}

// 天气 032/035 默认画当地天气的图：天气返回后，背景色记为 0 又没选图片时画出
fun RemoteViews.bgDefaultImage(viewId: Int, bean: WidgetCustomBean, res: Int, big: Boolean) {
    // Returns early when a color or image has been chosen, so the background drawn from the user's
    // choice stays in place.
    if (bean.bgColor != 0 || !bean.bgImagePath.isNullOrEmpty()) return
    if (big) widgetBg(viewId, bean, 640, 300, res) else widgetBg(viewId, bean, 300, 300, res)
}
