/*
 * Opens the two DIY editors, passing on the sourceFeature extra it received, and shows one express
 * feed ad at the bottom. The ad placement is fetched inside lifecycleScope; a loader is created
 * only once a non-blank code id is known, and the ad that is kept is destroyed in onDestroy.
 */
package com.prirovio.fundesktopcomponent.wallpaper.diy

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjExpressFeedLoader
import com.prirovio.fundesktopcomponent.ad.csj.DiyBottomAdStore
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityDiyWallpaperBinding
import kotlinx.coroutines.launch

/** DIY壁纸入口：DIY光栅、DIY轮播两个入口，底部一条信息流广告。 */
class DiyWallpaperActivity : BaseActivity() {
    private lateinit var binding: ActivityDiyWallpaperBinding
    /**
     * The loader is kept in a field so it stays reachable while the activity lives.
     */
    private var feedLoader: CsjExpressFeedLoader? = null
    /**
     * The only ad this activity destroys, in onDestroy.
     */
    private var bottomAd: TTNativeExpressAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this, "#FFFFFF", true)
        binding = ActivityDiyWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra may be null and is passed unchanged to both editors.
        val sourceFeature = intent.getStringExtra("sourceFeature")
        binding.backIv.setOnClickListener { finish() }
        binding.ivCreateGuangshan.setOnClickListener { DiyGuangshanActivity.start(this, sourceFeature = sourceFeature) }
        binding.ivCreateLunbo.setOnClickListener { DiyLunboActivity.start(this, sourceFeature = sourceFeature) }
        loadBottomAd()
    }

    private fun loadBottomAd() {
        lifecycleScope.launch {
            val adInfo = DiyBottomAdStore.fetchPlacement()
            val codeId = DiyBottomAdStore.codeIdOf(adInfo)
            // A missing placement, a blank code id or a finishing activity skips the ad, and the
            // container keeps its layout state.
            if (adInfo == null || codeId.isNullOrBlank() || isFinishing) return@launch
            val loader = CsjExpressFeedLoader(this@DiyWallpaperActivity).also { feedLoader = it }
            // Full screen width in dp, the same way WallpaperAdapter computes it.
            val widthDp = resources.displayMetrics.run { widthPixels / density }
            // Asks for a single ad.
            loader.load(codeId, widthDp, 0f, 1, { ads ->
                val ad = ads.firstOrNull() ?: return@load
                // There is only one container, so any extra ads are destroyed at once.
                ads.drop(1).forEach { runCatching { it.destroy() } }
                // The ad is stored before the view check, so onDestroy destroys it even when it
                // has no express view.
                bottomAd = ad
                val adView = ad.expressAdView ?: return@load
                // Clearing first stops a second callback from stacking a second ad view.
                binding.diyBottomAdContainer.removeAllViews()
                binding.diyBottomAdContainer.addView(
                    adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                )
            }, {
                // On dismiss the container is emptied and hidden; bottomAd is still set and is
                // destroyed in onDestroy.
                binding.diyBottomAdContainer.removeAllViews()
                binding.diyBottomAdContainer.visibility = View.GONE
            }, adInfo.placementAdId, AdScene.DIY_BOTTOM_AD.value, adInfo)
        }
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy tears down the activity.
        bottomAd?.let { CsjExpressFeedLoader.destroy(listOf(it)) }
        super.onDestroy()
    }
}
