/*
 * Shows a theme's detail page for a ThemeBean passed as JSON in the intent. onCreate parses the
 * bean and closes with a toast if that fails; otherwise it fills the banner and three previews
 * from toDetailUi, wires the apply button, starts the feed ad load and records a view event. The
 * ad is loaded in a coroutine. showExpressAd keeps the one ad it places so onDestroy can destroy
 * it, and an ad that arrives after the page is finishing is destroyed at once.
 */
package com.prirovio.fundesktopcomponent.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.ThemeDetailsAdStore
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityThemeDetailBinding
import com.prirovio.fundesktopcomponent.databinding.ItemThemeSectionTitleBinding
import com.prirovio.fundesktopcomponent.theme.adapter.ThemeBannerAdapter
import com.prirovio.fundesktopcomponent.theme.adapter.ThemeDetailIconAdapter
import com.prirovio.fundesktopcomponent.theme.adapter.ThemeDetailWallpaperAdapter
import com.prirovio.fundesktopcomponent.theme.adapter.ThemeDetailWidgetAdapter
import com.prirovio.fundesktopcomponent.theme.apply.ThemeApplyActivity
import com.prirovio.fundesktopcomponent.theme.bean.ThemeBean
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 主题详情：预览图轮播、组件/壁纸/图标三段预览、信息流广告，底部「应用主题」进入应用页。
 * ThemeBean 不可序列化为 Parcelable，和应用页一样以 JSON 传入。
 */
class ThemeDetailActivity : BaseActivity() {

    companion object {
        private const val EXTRA_THEME_BEAN_JSON = "theme_bean_json"

        /**
         * The bean is serialized with Gson under the same key that onCreate reads back.
         */
        fun start(context: Context, bean: ThemeBean) {
            context.startActivity(
                Intent(context, ThemeDetailActivity::class.java)
                    .putExtra(EXTRA_THEME_BEAN_JSON, GsonUtil.gson.toJson(bean))
            )
        }
    }

    private lateinit var binding: ActivityThemeDetailBinding
    /**
     * The ad currently placed on screen, kept only so onDestroy can destroy it.
     */
    private var expressAd: TTNativeExpressAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityThemeDetailBinding.inflate(mLayoutInflater)
        setContentView(binding.root)

        // A missing extra or JSON that fails to parse leaves bean null, and the page closes.
        val json = intent.getStringExtra(EXTRA_THEME_BEAN_JSON).orEmpty()
        val bean = runCatching { GsonUtil.gson.fromJson(json, ThemeBean::class.java) }.getOrNull()
        if (bean == null) {
            toast("主题信息异常")
            finish()
            return
        }
        binding.backIv.setOnClickListener { finish() }

        val ui = bean.toDetailUi()
        binding.tvThemeName.text = ui.name
        // With no preview images the banner is hidden, but it is still configured.
        binding.banner.visibility = if (ui.banners.isEmpty()) View.GONE else View.VISIBLE
        binding.banner.addBannerLifecycleObserver(this)
            .setAdapter(ThemeBannerAdapter(ui.banners))
            .setIndicator(RectangleIndicator(this))
            .setLoopTime(3000)
        // Each section is hidden when its list is empty; its title shows the count, for example
        // "×3".
        bindSection(binding.sectionWidget, binding.titleWidget, "组件", ui.widgets.size)
        binding.rvWidget.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvWidget.adapter = ThemeDetailWidgetAdapter(ui.widgets)
        bindSection(binding.sectionWallpaper, binding.titleWallpaper, "壁纸", ui.wallpapers.size)
        binding.rvWallpaper.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvWallpaper.adapter = ThemeDetailWallpaperAdapter(ui.wallpapers)
        bindSection(binding.sectionIcon, binding.titleIcon, "图标", ui.icons.size)
        // Icons are laid out five per row.
        binding.rvIcon.layoutManager = GridLayoutManager(this, 5)
        binding.rvIcon.adapter = ThemeDetailIconAdapter(ui.icons)

        // The same bean is passed on; the apply page receives it as JSON too.
        binding.btnApplyTheme.setOnClickListener { ThemeApplyActivity.start(this, bean) }
        loadExpressAd()

        val param = JSONObject().apply {
            put("resId", bean.resId)
            put("themeName", bean.name)
        }
        // The view is reported twice: once through insertCodeClickEvent with a JSON string of
        // resId and themeName, and once through AbilityTracker with a map keyed res_id and
        // theme_name.
        insertCodeClickEvent(this, "view_theme_details_page", param.toString(), "访问主题详情页", "", "")
        AbilityTracker.track(this, "view_theme_details_page", mapOf("res_id" to bean.resId, "theme_name" to bean.name))
    }

    /** 空的分段整段隐藏 */
    private fun bindSection(section: View, title: ItemThemeSectionTitleBinding, name: String, count: Int) {
        // A count of 0 hides the whole section; any other count shows it.
        section.visibility = if (count == 0) View.GONE else View.VISIBLE
        title.tvSectionTitle.text = name
        title.tvSectionNum.text = "×$count"
    }

    private fun loadExpressAd() {
        // lifecycleScope cancels the coroutine on destroy; a missing placement, a blank code id or
        // a finishing activity ends it without loading an ad.
        lifecycleScope.launch {
            val adInfo = ThemeDetailsAdStore.fetchPlacement()
            val codeId = ThemeDetailsAdStore.codeIdOf(adInfo)
            if (adInfo == null || codeId.isNullOrBlank() || isFinishing) return@launch
            val density = resources.displayMetrics.density
            // The two margins are given in pixels: at density 3 they are 96 and 600.
            val size = CsjAdScreenSize.feedExpressSize(this@ThemeDetailActivity, 32f * density, 200f * density)
            // Requests one ad and shows only the first result; the second callback hides the ad
            // container.
            CsjExpressFeedLoader(this@ThemeDetailActivity).load(
                codeId, size.widthDp, size.heightDp, 1,
                { ads -> showExpressAd(ads.firstOrNull()) },
                { binding.themeDetailAdContainer.visibility = View.GONE },
                adInfo.placementAdId, AdScene.THEME_DETAILS_AD.value, adInfo
            )
        }
    }

    private fun showExpressAd(ad: TTNativeExpressAd?) {
        val adView = ad?.expressAdView ?: return
        // An ad that arrives after the activity is finishing is destroyed instead of attached,
        // because onDestroy may already have run.
        if (isFinishing || isDestroyed) {
            CsjExpressFeedLoader.destroy(listOf(ad))
            return
        }
        expressAd = ad
        // Clearing first keeps at most one ad view in the container.
        binding.themeDetailAdContainer.removeAllViews()
        binding.themeDetailAdContainer.addView(
            adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        binding.themeDetailAdContainer.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // listOfNotNull covers the case where no ad was ever shown.
        CsjExpressFeedLoader.destroy(listOfNotNull(expressAd))
        expressAd = null
        super.onDestroy()
    }
}
