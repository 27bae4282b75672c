/*
 * Process-wide singleton holding state shared between widget screens and providers. getInstance
 * and instance return the same object, created when the companion loads.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean

/**
 * 组件运行时共享的数据：待放置的组件、会员过期的组件 id、播放器、轮播任务
 */
class WidgetData private constructor() {
    var sizeType: String? = null

    // 等待桌面添加回调的组件配置
    var widgetCustomBean: WidgetCustomBean? = null

    @JvmField
    var overDueWidgetId: Int? = null

    @JvmField
    var homePageActivityOpen: Boolean = false

    val mediaPlayerList: MutableList<MediaPlayer> = ArrayList()
    var morePhotoCarouselRunnable: Runnable? = null
    /**
     * Bound to the main looper, so runnables posted here, such as morePhotoCarouselRunnable, run
     * on the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())

    fun setOverDueWidgetId(id: Int) {
        overDueWidgetId = id
    }

    fun setHomePageActivityOpen(open: Boolean) {
        homePageActivityOpen = open
    }

    fun isHomePageActivityOpen(): Boolean = homePageActivityOpen

    companion object {
        @JvmField
        val instance = WidgetData()

        fun getInstance(): WidgetData = instance
    }
}
