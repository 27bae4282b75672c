package com.prirovio.fundesktopcomponent.deskComponent.configure

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 组件的自定义配置，保存在 my_widget_list.json 中。
 * widgetId：-1 已保存未放置，0 新建，大于 0 为桌面组件 id
 */
@Parcelize
data class WidgetCustomBean(
    var widgetType: String = "",
    var widgetId: Int = -1,
    var widgetName: String = "",
    var widgetColumnName: String? = null,
    var userRange: Int = -1,
    var resId: String? = null,
    var resType: Int? = null,
    var isHaveCustom: Boolean? = null,
    var bgColor: Int = 0,
    var fontColor: Int = -1,
    var bgImagePath: String? = null,
    var isBgTransparent: Boolean = false,
    var copy: String? = null,
    var date: String? = null,
    var isContentSelectDay: Boolean = false,
    var isLunarDate: Boolean = false,
    var cycleType: Int = 0,
    var timeFormat: Int = 12,
    var citycode: String? = null,
    var audioResInt: Int = -1,
    var airConditionStyleRes: Int = 0,
    var temperature: String = "23",
    // 轮播间隔（毫秒），默认 1 分钟
    var carouseTime: Int = 60_000,
    var resourceImgPathMap: HashMap<Int, String>? = null,
) : Parcelable
