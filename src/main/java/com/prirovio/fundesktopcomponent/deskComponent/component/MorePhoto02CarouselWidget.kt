/*
 * Draws a home-screen widget that rotates ten image slots by switching between two nested
 * animation layouts every 14 seconds. updateWidgetByWidgetCustomBean draws the full widget from a
 * configuration bean, using the layout named by a per-widget boolean in the
 * "carousel_photo_load_state" preferences, then hands the bean to scheduleNextAnim. That method
 * keeps one shared runnable on WidgetData's handler. On each tick the runnable redraws every
 * recorded widget with the other layout and stores the flipped boolean. onReceive reacts to a
 * user-info change only by refreshing the overdue overlay through a partial update.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseAppWidgetProvider
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.bean.bgBigBitmapOrTransparent
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.prirovio.fundesktopcomponent.util.dealImageList
import com.prirovio.fundesktopcomponent.util.scaleCompress

/**
 *
Description: 多图轮播组件
 */
class MorePhoto02CarouselWidget : BaseAppWidgetProvider() {
    /**
     * Held only in process memory, so after the process restarts the map starts empty. The
     * carousel then covers only widgets drawn again through updateWidgetByWidgetCustomBean.
     */
    companion object {
        // 每个组件最近一次的配置，按组件 id 保存
        private val carouselBeans = HashMap<Int, WidgetCustomBean>()
    }
    // 新放置或系统更新时：绑定待添加的组件或按缓存绘制
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) =
        AppWidget2x2().updateWidget(context, appWidgetManager, appWidgetId)

    /**
     * super.onReceive runs for every intent; only the user-info-change action adds the overlay
     * refresh below.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if ("com.prirovio.USER_INFO_CHANGE" == intent.action) {
            val appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
            val remoteViews =
                RemoteViews(context.packageName, R.layout.more_photo_02_carousel_widget)
            // 处理小组件过期状态
            dealWidgetOverDue(
                context,
                appWidgetId,
                remoteViews,
                MorePhoto02CarouselWidget::class.java
            )

            val appWidgetManager = AppWidgetManager.getInstance(context)
            // 只改遮罩，保留已画的照片与点击
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews)
        }
    }


    /**
     * Does a full redraw from the bean. The last step re-records the bean and restarts the shared
     * 14-second countdown, so each call also delays the next carousel tick for every widget.
     */
    override fun updateWidgetByWidgetCustomBean(
        context: Context,
        widgetCustomBean: WidgetCustomBean,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        super.updateWidgetByWidgetCustomBean(
            context,
            widgetCustomBean,
            appWidgetManager,
            appWidgetId
        )

        val remoteViews =
            RemoteViews(context.packageName, R.layout.more_photo_02_carousel_widget)


        val stateSharedPreferencesHelper =
            SharedPreferencesHelper(context, "carousel_photo_load_state")
        // Defaults to true, so a widget with no stored state shows the first animation layout. The
        // stored value names the layout last drawn: true for the first, false for the second.
        val loadState = stateSharedPreferencesHelper.getBoolean(
            appWidgetId.toString(),
            true
        )
        // The state is read here but not flipped, so a redraw repeats the layout the carousel last
        // showed; only the runnable advances it.
        if (loadState) {
            val remoteViewsAnimFirst = RemoteViews(
                context.packageName,
                R.layout.more_photo_02_carousel_widget_anim_first
            )
            loadWidgetByConfig(remoteViews, remoteViewsAnimFirst, widgetCustomBean)
        } else {
            val remoteViewsAnimSecond = RemoteViews(
                context.packageName,
                R.layout.more_photo_02_carousel_widget_anim_second
            )
            loadWidgetByConfig(remoteViews, remoteViewsAnimSecond, widgetCustomBean)
        }

        //添加点击事件
        clickToWidgetCustomActivity(context, remoteViews, widgetCustomBean, appWidgetId)

        // 处理小组件过期状态
        dealWidgetOverDue(
            context,
            appWidgetId,
            remoteViews,
            MorePhoto02CarouselWidget::class.java
        )

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        scheduleNextAnim(context, widgetCustomBean, appWidgetManager, appWidgetId)

    }

    private fun scheduleNextAnim(
        context: Context,
        widgetCustomBean: WidgetCustomBean,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        // The runnable lives in the shared WidgetData and is built only once. It keeps the
        // context and manager of the first call and redraws every widget recorded in
        // carouselBeans with its latest bean. Later calls only record the bean and reschedule it.
        carouselBeans[appWidgetId] = widgetCustomBean
        if (WidgetData.instance.morePhotoCarouselRunnable == null) {
            WidgetData.instance.morePhotoCarouselRunnable = Runnable {
                // Goes over a snapshot of the map's entries, so writes to carouselBeans while the
                // loop runs cannot disturb the iteration.
                for ((appWidgetId, widgetCustomBean) in carouselBeans.toList()) {
                    val stateSharedPreferencesHelper =
                        SharedPreferencesHelper(context, "carousel_photo_load_state")
                    val loadState = stateSharedPreferencesHelper.getBoolean(
                        appWidgetId.toString(),
                        true
                    )
                    // Draws the layout opposite to the stored one and then saves the opposite
                    // value, so the stored value again names what is on screen. For example, a
                    // missing state reads as true, so the tick draws the second layout and stores
                    // false; the next tick draws the first layout and stores true.
                    val contrarySate = !loadState
                    val remoteView =
                        RemoteViews(context.packageName, R.layout.more_photo_02_carousel_widget)

                    if (!loadState) {
                        val remoteViewsAnimFirst = RemoteViews(
                            context.packageName,
                            R.layout.more_photo_02_carousel_widget_anim_first
                        )
                        loadWidgetByConfig(remoteView, remoteViewsAnimFirst, widgetCustomBean)
                    } else {
                        val remoteViewsAnimSecond = RemoteViews(
                            context.packageName,
                            R.layout.more_photo_02_carousel_widget_anim_second
                        )
                        loadWidgetByConfig(remoteView, remoteViewsAnimSecond, widgetCustomBean)
                    }
                    stateSharedPreferencesHelper.putBoolean(
                        appWidgetId.toString(),
                        contrarySate
                    )

                    // 整体更新会替换桌面上保存的视图：点击进入编辑与会员过期遮罩一并带上
                    clickToWidgetCustomActivity(context, remoteView, widgetCustomBean, appWidgetId)
                    dealWidgetOverDue(context, appWidgetId, remoteView, MorePhoto02CarouselWidget::class.java)
                    appWidgetManager.updateAppWidget(appWidgetId, remoteView)
                }
                WidgetData.instance.mHandler.postDelayed(
                    WidgetData.instance.morePhotoCarouselRunnable!!,
                    14000 // 14 seconds
                )
                // Here appWidgetId is the parameter captured from the first call, not the loop
                // variable. The nested call re-records that widget's latest bean, or the captured
                // bean if the entry is absent. Because the runnable already exists, it then
                // removes the post just made and posts once more, so exactly one run stays
                // pending.
                scheduleNextAnim(
                    context,
                    carouselBeans[appWidgetId] ?: widgetCustomBean,
                    appWidgetManager,
                    appWidgetId
                )
            }

        }
        // Removing before posting leaves exactly one pending run. Without it, each update call
        // would add another run, and widgets would advance several times per 14 seconds.
        WidgetData.instance.mHandler.removeCallbacks(WidgetData.instance.morePhotoCarouselRunnable!!)
        WidgetData.instance.mHandler.postDelayed(
            WidgetData.instance.morePhotoCarouselRunnable!!,
            14000 // 14 seconds
        )
    }


    /**
     * Fills the ten image slots of the given animation layout, puts that layout into the main
     * layout's photo container, then sets the background from the bean.
     */
    private fun loadWidgetByConfig(
        remoteViews: RemoteViews,
        remoteViewsAnim: RemoteViews,
        widgetCustomBean: WidgetCustomBean
    ) {
        val imagePathList = ArrayList<String>()
        val resourceImgPathMap = widgetCustomBean.resourceImgPathMap
        if (resourceImgPathMap != null) {
            // Despite its name, the loop variable takes the map's values, the image paths, in the
            // map's iteration order; a null map leaves the list empty.
            for (key in resourceImgPathMap.values) {
                imagePathList.add(key)
            }
        }

        // Indices 0 through 9 are read below, so the returned list must hold at least ten paths.
        val dealImageList = imagePathList.dealImageList(10)

        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_01,
            BitmapFactory.decodeFile(dealImageList[0]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_02,
            BitmapFactory.decodeFile(dealImageList[1]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_03,
            BitmapFactory.decodeFile(dealImageList[2]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_04,
            BitmapFactory.decodeFile(dealImageList[3]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_05,
            BitmapFactory.decodeFile(dealImageList[4]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_06,
            BitmapFactory.decodeFile(dealImageList[5]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_07,
            BitmapFactory.decodeFile(dealImageList[6]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_08,
            BitmapFactory.decodeFile(dealImageList[7]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_09,
            BitmapFactory.decodeFile(dealImageList[8]).scaleCompress(0.2f)
        )
        remoteViewsAnim.setImageViewBitmap(
            R.id.iv_target_img_10,
            BitmapFactory.decodeFile(dealImageList[9]).scaleCompress(0.2f)
        )

        // Clearing the container first leaves only the newly added nested layout in it, whichever
        // of the two layouts was there before.
        remoteViews.removeAllViews(R.id.fl_image_layout)
        remoteViews.addView(R.id.fl_image_layout, remoteViewsAnim)
        remoteViews.bgBigBitmapOrTransparent(
            R.id.iv_bg_img,
            widgetCustomBean
        )
    }


}
