/*
 * Shows the contents of one theme on a paged screen, with one page and one header tab for each
 * content list that is not empty. start() serializes the ThemeBean to JSON into the launching
 * intent. onCreate decodes it, works out which tabs to show, and closes the screen if decoding
 * fails or no list has content. Tab taps and pager swipes both go through selectTab, which
 * restyles the tabs. Only taps move the pager, so the two stay in step without calling each other
 * in a loop.
 */
package com.prirovio.fundesktopcomponent.theme.apply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityThemeApplyBinding
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.GsonUtil

import org.json.JSONObject

class ThemeApplyActivity : BaseActivity() {

    companion object {
        const val EXTRA_THEME_BEAN_JSON = "theme_bean_json"
        const val EXTRA_THEME_NAME = "theme_name"

        /**
         * The whole bean travels as a Gson JSON string, and its name is also passed on its own,
         * with a null name sent as "".
         */
        fun start(context: Context, bean: ThemeBean) {
            val intent = Intent(context, ThemeApplyActivity::class.java)
                .putExtra(EXTRA_THEME_BEAN_JSON, GsonUtil.gson.toJson(bean))
                .putExtra(EXTRA_THEME_NAME, bean.name ?: "")
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityThemeApplyBinding
    /**
     * Holds the visible tabs in display order, and a tab's index here is its pager position. The
     * adapter gets this same list, so tab clicks, page callbacks and pages all share one index
     * space.
     */
    private val visibleTabs = mutableListOf<ThemeApplyTab>()

    var themeBean: ThemeBean? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityThemeApplyBinding.inflate(mLayoutInflater)
        setContentView(binding.root)

        // The bean must be parsed before buildVisibleTabs, because the tabs are derived from its
        // lists.
        themeBean = parseThemeBean()
        if (themeBean == null) {
            toast("主题信息异常")
            finish()
            return
        }

        // The title falls back in order: the intent name, then the bean name, then a default
        // label.
        val themeName = intent.getStringExtra(EXTRA_THEME_NAME).orEmpty().ifEmpty { themeBean?.name.orEmpty() }
        binding.titleTv.text = themeName.ifEmpty { "应用主题" }

        binding.backIv.setOnClickListener { finish() }

        buildVisibleTabs()
        if (visibleTabs.isEmpty()) {
            toast("暂无可应用内容")
            finish()
            return
        }

        setupTabs()
        setupPager()
        // Passing false marks the first tab only, because a fresh pager already sits at position
        // 0.
        selectTab(0, false)

        insertPageCode()
    }

    /**
     * Reports the page view to two tracking channels with the resource id and theme name. Any
     * exception is swallowed, so tracking can never stop the screen from opening.
     */
    private fun insertPageCode() {
        try {
            val param = JSONObject().apply {
                put("resId", themeBean?.resId)
                put("themeName", themeBean?.name)
            }
            insertCodeClickEvent(this, "view_theme_apply_page", param.toString(), "访问主题应用页面", "", "")
            AbilityTracker.track(
                this, "view_theme_apply_page", mapOf(
                    "res_id" to themeBean?.resId,
                    "theme_name" to (themeBean?.name)
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null when the extra is missing or empty, or when Gson throws while decoding.
     */
    private fun parseThemeBean(): ThemeBean? {
        val json = intent.getStringExtra(EXTRA_THEME_BEAN_JSON).orEmpty()
        if (json.isEmpty()) return null
        return runCatching { GsonUtil.gson.fromJson(json, ThemeBean::class.java) }.getOrNull()
    }

    /**
     * The order of these checks fixes the tab order. For example, a bean with only desktopList and
     * iconList gives [WIDGET, ICON], so the widget page sits at position 0.
     */
    private fun buildVisibleTabs() {
        visibleTabs.clear()
        val details = themeBean ?: return
        if (!details.wallpaperList.isNullOrEmpty()) visibleTabs.add(ThemeApplyTab.WALLPAPER)
        if (!details.desktopList.isNullOrEmpty()) visibleTabs.add(ThemeApplyTab.WIDGET)
        if (!details.iconList.isNullOrEmpty()) visibleTabs.add(ThemeApplyTab.ICON)
    }

    private fun setupPager() {
        binding.viewPager.adapter = ThemeApplyPagerAdapter(this, visibleTabs)
        // Every page is kept alive off screen. coerceAtLeast(1) is needed because ViewPager2
        // rejects a limit of 0.
        binding.viewPager.offscreenPageLimit = visibleTabs.size.coerceAtLeast(1)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The pager has already moved, so syncPager is false and only the tab styles
                // change.
                selectTab(position, syncPager = false)
            }
        })
    }

    private fun setupTabs() {
        // Tabs with no content are GONE, so their click listeners cannot fire.
        binding.tabWallpaper.visibility = if (visibleTabs.contains(ThemeApplyTab.WALLPAPER)) View.VISIBLE else View.GONE
        binding.tabWidget.visibility = if (visibleTabs.contains(ThemeApplyTab.WIDGET)) View.VISIBLE else View.GONE
        binding.tabIcon.visibility = if (visibleTabs.contains(ThemeApplyTab.ICON)) View.VISIBLE else View.GONE

        binding.tabWallpaper.setOnClickListener { selectTabType(ThemeApplyTab.WALLPAPER) }
        binding.tabWidget.setOnClickListener { selectTabType(ThemeApplyTab.WIDGET) }
        binding.tabIcon.setOnClickListener { selectTabType(ThemeApplyTab.ICON) }
    }

    /**
     * Converts a tab type into its pager position, and does nothing if that tab is not shown.
     */
    private fun selectTabType(tab: ThemeApplyTab, syncPager: Boolean = true) {
        val index = visibleTabs.indexOf(tab)
        if (index < 0) return
        selectTab(index, syncPager)
    }

    private fun selectTab(index: Int, syncPager: Boolean = true) {
        // An index outside visibleTabs is ignored.
        val selectedTab = visibleTabs.getOrNull(index) ?: return
        updateTabStyle(binding.tabWallpaper, selectedTab == ThemeApplyTab.WALLPAPER)
        updateTabStyle(binding.tabWidget, selectedTab == ThemeApplyTab.WIDGET)
        updateTabStyle(binding.tabIcon, selectedTab == ThemeApplyTab.ICON)
        if (syncPager && binding.viewPager.currentItem != index) {
            binding.viewPager.setCurrentItem(index, true)
        }
    }

    private fun updateTabStyle(tab: TextView, selected: Boolean) {
        if (selected) {
            tab.setBackgroundResource(R.drawable.shape_bg_theme_apply_tab_selected)
            tab.setTextColor(getColor(R.color.main_black))
            tab.paint.isFakeBoldText = true
        } else {
            tab.background = null
            tab.setTextColor(getColor(R.color.black_6c))
            tab.paint.isFakeBoldText = false
        }
        // Forces a redraw so the fake-bold paint change shows up.
        tab.invalidate()
    }
}
