/*
 * Opens the right page for a tapped search result. openFeature maps a feature's jumpRoute to a
 * list or DIY page and shows a toast for unknown or missing routes. openWidget sends jiewan
 * widgets to their own custom page and every other widget to the editor, together with the results
 * that share its screen style. openWallpaper hands the whole wallpaper list and the tapped
 * position to the detail page. The callers supply the lists; these methods only build and start
 * intents.
 */
package com.prirovio.fundesktopcomponent.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.prirovio.fundesktopcomponent.charginganimation.ChargingAnimationListActivity
import com.prirovio.fundesktopcomponent.chatskin.ui.ChatSkinListActivity
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.head.HeadListActivity
import com.prirovio.fundesktopcomponent.jiewan.view.JiewanCustomActivity
import com.prirovio.fundesktopcomponent.keyboardskin.ui.KeyboardSkinListActivity
import com.prirovio.fundesktopcomponent.search.bean.AppSearchFeature
import com.prirovio.fundesktopcomponent.wallpaper.WallpaperDetailActivity
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean
import com.prirovio.fundesktopcomponent.wallpaper.diy.DiyWallpaperActivity
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 搜索结果的跳转：壁纸进详情、组件进编辑页、功能按 jumpRoute（与壁纸页金刚区的 styleCode 相同）打开对应页面。
 */
object ResourceSearchJumpHelper {

    fun openFeature(activity: Activity, feature: AppSearchFeature) {
        // A null route becomes an empty string, which falls to the else branch and shows the
        // unsupported toast.
        val route = feature.jumpRoute.orEmpty()
        // Avatar, charging and DIY pages receive the route as styleCode, and the DIY page also
        // receives "搜索" as its source; the chat skin and keyboard skin lists receive no extras.
        val intent = when (route) {
            "diy_wallpaper" -> Intent(activity, DiyWallpaperActivity::class.java)
                .putExtra("styleCode", route)
                .putExtra("sourceFeature", "搜索")
            "avatar_wallpaper" -> Intent(activity, HeadListActivity::class.java).putExtra("styleCode", route)
            "wexin_qq_skin" -> Intent(activity, ChatSkinListActivity::class.java)
            "keyboard_skin_category" -> Intent(activity, KeyboardSkinListActivity::class.java)
            "charging_animation" -> Intent(activity, ChargingAnimationListActivity::class.java).putExtra("styleCode", route)
            else -> null
        }
        if (intent == null) {
            MyToast(activity, "暂不支持该功能").show()
            return
        }
        activity.startActivity(intent)
    }

    /** 接玩组件进接玩定制页；其余组件与同屏幕尺寸的搜索结果一起进编辑页 */
    fun openWidget(context: Context, bean: WidgetsBean, list: List<WidgetsBean>) {
        if (bean.componentStyleCode == "jiewan") {
            // Uses resId, or id when resId is blank.
            context.startActivity(JiewanCustomActivity.createIntent(context, bean.resId.ifBlank { bean.id }))
            return
        }
        // Screen styles are looked up per componentStyleCode, so widgets with different codes can
        // share one style.
        val screenStyle = WidgetConfig.widgetStyleMap[bean.componentStyleCode]
        // jiewan items are left out of the editor list. Example: results [A small, J jiewan, B
        // medium, C small] with C tapped give [A, C] and position 1.
        val sameStyle = list.filter {
            it.componentStyleCode != "jiewan" && WidgetConfig.widgetStyleMap[it.componentStyleCode] == screenStyle
        }
        val position = sameStyle.indexOfFirst { it.id == bean.id }
        // An unknown style code or a tapped widget missing from the filtered list both end in the
        // error toast.
        if (screenStyle == null || position < 0) {
            MyToast(context, "组件信息异常").show()
            return
        }
        context.startActivity(
            Intent(context, WidgetCustomActivity::class.java)
                .putExtra("titleName", "搜索结果")
                .putExtra("currentPosition", position)
                .putParcelableArrayListExtra("widgetList", ArrayList(sameStyle))
        )
    }

    /**
     * position is passed on unchecked, alongside the full list.
     */
    fun openWallpaper(context: Context, wallpapers: ArrayList<WallpaperBean>, position: Int) {
        context.startActivity(
            Intent(context, WallpaperDetailActivity::class.java)
                .putExtra("currentPosition", position)
                .putParcelableArrayListExtra("currentWallpaperList", wallpapers)
        )
    }
}
