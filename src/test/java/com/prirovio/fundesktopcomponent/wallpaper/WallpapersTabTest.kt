package com.prirovio.fundesktopcomponent.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.TestServer
import com.prirovio.fundesktopcomponent.wallpaper.service.VideoWallpaperService
import com.prirovio.fundesktopcomponent.wallpaper.store.LiveWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.store.StaticWallpaperStore
import com.prirovio.fundesktopcomponent.wallpaper.util.WallpaperDownloadHelper
import com.prirovio.fundesktopcomponent.wallpaper.util.setStaticLockWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setStaticSystemWallpaper
import com.prirovio.fundesktopcomponent.wallpaper.util.setVideoLiveWallpaper
import com.prirovio.fundesktopcomponent.util.Constant
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestWallpaperManagerShadow::class])
class WallpapersTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.server
    }

    /** 等后台请求回到主线程。 */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun catalogList_loadsPage1ThenAppendsPage2() {
        val store = WallpaperCatalogStoreViewModel()
        store.loadCatalogs("static_wallpaper")
        waitUntil { store.catalogsReady.value == true }
        val catalogId = store.catalogs.first().id
        store.ensureFirstPage(catalogId)
        waitUntil { store.page(catalogId).hasLoadedSuccess }
        assertEquals(10, store.page(catalogId).wallpaperList.size)

        store.loadMore(catalogId)
        waitUntil { store.page(catalogId).lastChange == ListChange.More }
        assertEquals(12, store.page(catalogId).wallpaperList.size)
        assertEquals(2, store.page(catalogId).currentPageData!!.pageNum)
    }

    @Test
    fun collectEvent_marksTheWallpaperInEveryCatalog() {
        val store = WallpaperCatalogStoreViewModel()
        store.ensureFirstPage("s1")
        store.ensureFirstPage("hot1")
        waitUntil { store.page("s1").hasLoadedSuccess && store.page("hot1").hasLoadedSuccess }

        store.applyFavorite(3, 4, 0, 1, "s1-01")
        assertTrue(store.page("s1").wallpaperList.none { it.isFavorite })
        store.applyFavorite(3, 3, 0, 1, "s1-01")
        assertTrue(store.page("s1").wallpaperList.first { it.id == "s1-01" }.isFavorite)
        assertTrue(store.page("hot1").wallpaperList.first { it.id == "s1-01" }.isFavorite)
    }

    @Test
    fun staticWallpaper_downloadedAndSetOnHomeAndLockScreen() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val url = Constant.apiBaseUrl + "media/wallpaper_1.png"
        val path = StaticWallpaperStore.buildSavePath(activity, "wallpaper_1.png")
        var downloaded: String? = null
        WallpaperDownloadHelper(activity.lifecycleScope).downloadFile(activity, url, path, object : WallpaperDownloadHelper.DownloadCallback {
            override fun onSuccess(filePath: String) {
                downloaded = filePath
            }
        })
        waitUntil { downloaded != null }
        StaticWallpaperStore.save(activity, path, url)

        var homeSet = false
        activity.setStaticSystemWallpaper(path) { homeSet = true }
        activity.setStaticLockWallpaper(path) {}
        assertTrue(homeSet)
        assertTrue(TestWallpaperManagerShadow.bitmaps[WallpaperManager.FLAG_SYSTEM] != null)
        assertTrue(TestWallpaperManagerShadow.bitmaps[WallpaperManager.FLAG_LOCK] != null)
    }

    @Test
    fun videoWallpaper_previewOpensTheVideoServiceOnTheSavedFile() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = Constant.apiBaseUrl + "media/video.mp4"
        val path = LiveWallpaperStore.buildSavePath(activity, "video.mp4")
        LiveWallpaperStore.save(activity, path, url)
        activity.setVideoLiveWallpaper(path)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val component = shadowOf(activity).nextStartedActivity
            .getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(VideoWallpaperService::class.java.name, component.className)
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        assertEquals(path, runBlocking { service.resolveSource() })

        // 只按地址设置时直接播放地址
        LiveWallpaperStore.save(activity, "", url)
        assertEquals(url, runBlocking { service.resolveSource() })
    }
}
