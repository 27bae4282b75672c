/*
 * Supplies ViewPager2 with one fragment per entry in the shared tab list, in list order, so a
 * page's position matches its tab's index.
 */
package com.prirovio.fundesktopcomponent.theme.apply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.prirovio.fundesktopcomponent.theme.apply.fragment.ThemeApplyIconFragment
import com.prirovio.fundesktopcomponent.theme.apply.fragment.ThemeApplyWallpaperFragment
import com.prirovio.fundesktopcomponent.theme.apply.fragment.ThemeApplyWidgetFragment

class ThemeApplyPagerAdapter(
    activity: FragmentActivity,
    private val tabs: List<ThemeApplyTab>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        // Each call builds a new fragment, and the exhaustive when over the enum means any new tab
        // value must get a branch here.
        return when (tabs[position]) {
            ThemeApplyTab.WALLPAPER -> ThemeApplyWallpaperFragment()
            ThemeApplyTab.WIDGET -> ThemeApplyWidgetFragment()
            ThemeApplyTab.ICON -> ThemeApplyIconFragment()
        }
    }
}
