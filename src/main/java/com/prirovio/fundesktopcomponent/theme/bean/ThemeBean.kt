/*
 * Carries one theme record with nullable fields and nullable lists, and derives display values
 * from it. It picks a cover URL that prefers the preview, builds a count subtitle, and maps the
 * lists into a ThemeDetailUi, treating each null list as empty.
 */
package com.prirovio.fundesktopcomponent.theme.bean

import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetsBean
import com.prirovio.fundesktopcomponent.wallpaper.bean.WallpaperBean

data class ThemeBean(
    val author: String? = null,
    val coverPreviewUrl: String? = null,
    val coverUrl: String? = null,
    val description: String? = null,
    val id: String = "",
    val isFavorite: Boolean = false,
    val miniVersion: String? = null,
    val name: String? = null,
    val orderBy: Int = 0,
    val resId: String? = null,
    val resName: String? = null,
    val resStatus: Int = 0,
    val resType: Int = 0,
    val status: Int = 0,
    val userRange: Int = 0,
    val wallpaperCount: Int = 0,
    val desktopCount: Int = 0,
    val iconCount: Int = 0,
    val wallpaperList: List<WallpaperBean>? = null,
    val desktopList: List<WidgetsBean>? = null,
    val iconList: List<ThemeIconBean>? = null,
    val previewImages: List<PreviewImageBean>? = null
) {
    /**
     * Returns coverPreviewUrl unless it is null or empty, else coverUrl or "". For example, a
     * preview of "" with a cover of "a" gives "a".
     */
    fun displayCoverUrl(): String {
        coverPreviewUrl?.takeIf { it.isNotEmpty() }?.let {
            return it
        }
        return coverUrl.orEmpty()
    }

    fun subtitle(): String {
        // The widget count is dropped only when desktopCount is exactly 0.
        return if (desktopCount == 0) {
            "壁纸×$wallpaperCount · 图标×$iconCount"
        } else {
            "组件×$desktopCount · 壁纸×$wallpaperCount · 图标×$iconCount"
        }
    }

    /**
     * Preview images with a null or empty url are skipped, so there can be fewer banners than
     * previewImages.
     */
    fun toDetailUi(): ThemeDetailUi {
        return ThemeDetailUi(
            id = id,
            name = name.orEmpty(),
            banners = previewImages.orEmpty()
                .mapNotNull { image -> image.url?.takeIf { it.isNotEmpty() }?.let { ThemeBannerUi(coverUrl = it) } },
            widgets = desktopList.orEmpty().map { it.toThemeWidgetUi() },
            wallpapers = wallpaperList.orEmpty().map { wallpaper ->
                val coverPreviewUrl = wallpaper.coverPreviewUrl
                // Uses the same preview-first fallback as displayCoverUrl, applied to each
                // wallpaper.
                ThemeWallpaperUi(coverUrl = coverPreviewUrl?.takeIf { it.isNotEmpty() } ?: wallpaper.coverUrl.orEmpty())
            },
            icons = iconList.orEmpty().map { ThemeIconUi(it.displayName(), it.displayUrl()) }
        )
    }
}
