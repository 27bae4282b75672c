/*
 * Fetches the wallpaper-detail draw-ad placement and its code id. It then asks the adapter's
 * drawLoader for one ad, sized to adSize, to place after data item afterDataIndex. An empty result
 * or a rejected insert adds that index to skippedSlots. loadingAds is cleared on the early exit
 * and whenever a result reaches a loader that is still current.
 */
package com.prirovio.fundesktopcomponent.wallpaper.adapter

import android.app.Activity

import com.prirovio.fundesktopcomponent.ad.AdScene
import com.prirovio.fundesktopcomponent.ad.csj.CsjAdScreenSize
import com.prirovio.fundesktopcomponent.ad.csj.WallpaperDetailDrawAdStore
import com.prirovio.fundesktopcomponent.util.L

/**
 * Requests one draw ad for the slot after afterDataIndex. Every outcome except onAdClosed then calls
 * ensureDrawAdsLoaded() again to move on.
 */
internal suspend fun WallpaperItemAdapter.ensureDrawAdsLoaded(
    pageActivity: Activity,
    adSize: CsjAdScreenSize.Size,
    afterDataIndex: Int,
) {
    val res = WallpaperDetailDrawAdStore.fetchPlacement()
    val codeId = WallpaperDetailDrawAdStore.codeId
    // A finishing activity also aborts the request. loadingAds is cleared here because no result
    // callback will run for this call.
    if (res == null || codeId.isNullOrBlank() || pageActivity.isFinishing) {
        loadingAds = false
        L.e("Draw", "getAdInfo 未就绪，跳过 loadDrawFeedAd")
        return
    }
    val loader = drawLoader ?: return
    // Each call asks for one ad. Any extra ads returned are destroyed, but only after the check
    // that the loader is still current.
    loader.load(
        codeId = codeId,
        widthPx = adSize.widthPx,
        heightPx = adSize.heightPx,
        count = 1,
        onResult = { ads ->
            // Ads arriving after releaseAds belong to no live loader and are destroyed.
            if (drawLoader !== loader) {
                ads.forEach { runCatching { it.destroy() } }
                return@load
            }
            loadingAds = false
            ads.drop(1).forEach { runCatching { it.destroy() } }
            val ad = ads.firstOrNull()
            if (ad == null) {
                // An empty result still records the slot before the chain continues with the next
                // request.
                skippedSlots.add(afterDataIndex)
                ensureDrawAdsLoaded()
                return@load
            }
            if (!tryInsertAfter(afterDataIndex, ad)) {
                // A rejected insert leaves the ad unplaced, so it is destroyed here and its slot
                // is recorded as skipped.
                runCatching { ad.destroy() }
                skippedSlots.add(afterDataIndex)
            }
            ensureDrawAdsLoaded()
        },
        onAdClosed = { ad ->
            dismissAd(ad)
        },
        placementAdId = res.placementAdId,
        adScene = AdScene.WALLPAPER_DETAILS_DRAW.value,
        adResponse = res,
    )
}
