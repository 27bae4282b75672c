/*
 * Extension forms of the image helpers in BitmapUtils.kt. Each one forwards to the top-level
 * function of the same name. scaleCompress adds a null-tolerant resize.
 */
package com.prirovio.fundesktopcomponent.util

import android.graphics.Bitmap

// 图片工具的扩展函数写法

/** 裁剪为 w×h 的圆角图 */
fun Bitmap.createRoundedBitmap(w: Int, h: Int): Bitmap = createRoundedBitmap(this, w, h, 0.085f)

/** 裁剪为直径 size 的圆形图 */
fun Bitmap.createCircleBitmap(size: Int): Bitmap = createRoundedBitmap(this, size, size, 0.5f)

/**
 * The two-argument call resolves to the top-level dealImageList, not back to this extension.
 */
fun List<String>.dealImageList(count: Int): ArrayList<String> = dealImageList(this, count)

/** 按比例缩小（桌面小组件 RemoteViews 传图有大小限制），原图为空时返回 null */
fun Bitmap?.scaleCompress(scale: Float): Bitmap? {
    if (this == null) return null
    // coerceAtLeast(1) keeps both sizes positive for createScaledBitmap. For example, width 3 at
    // scale 0.2 gives 0, which is raised to 1.
    return Bitmap.createScaledBitmap(this, (width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), true)
}
