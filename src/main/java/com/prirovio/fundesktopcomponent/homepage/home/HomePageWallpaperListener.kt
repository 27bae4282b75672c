/*
 * Turns a wallpaper page entry click of type 2 into a switch to the widgets tab by checking that
 * radio button; other types do nothing.
 */
package com.prirovio.fundesktopcomponent.homepage.home

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.wallpaper.WallpapersFragment

/**
 * 壁纸页顶部入口回调：type 2（桌面组件）切到组件 tab
 */
class HomePageWallpaperListener(private val activity: HomePageActivity) :
    WallpapersFragment.OnWallpaperClickChangeListener {
    override fun onWallpaperClick(type: Int) {
        if (type == 2) activity.binding.radioGroup.check(R.id.buttonWidgets)
    }
}
