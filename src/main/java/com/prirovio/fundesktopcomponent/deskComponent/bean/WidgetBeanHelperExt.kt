/*
 * Extension forms that call straight through to weatherImgToResInt and setWeatherImg.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.widget.ImageView

// 与 WidgetBeanHelper.kt 中同名函数的扩展写法（分文件以免 JVM 签名冲突）
fun String.weatherImgToResInt(): Int = weatherImgToResInt(this)

fun ImageView.setWeatherImg(img: String) = setWeatherImg(this, img)
