/*
 * Carries one icon resource record and derives the image URL and label to show, preferring the
 * preview image and codeName when they are non-empty.
 */
package com.prirovio.fundesktopcomponent.theme.bean

data class ThemeIconBean(
    val code: String,
    val codeName: String? = null,
    val coverPreviewUrl: String,
    val coverUrl: String,
    val id: String,
    val isFavorite: Boolean,
    val miniVersion: Any,
    val name: String,
    val resId: String,
    val resName: String,
    val resStatus: Int,
    val resType: Int,
    val status: Int,
    val userRange: Int
){
    // 优先使用预览图，如果为空就用 coverUrl
    fun displayUrl(): String {
        // An empty coverPreviewUrl falls back to coverUrl, so a preview of "" with cover "a.png"
        // yields "a.png".
        return coverPreviewUrl?.takeIf { it.isNotEmpty() } ?: coverUrl ?: ""
    }
    // 用于展示的名字（优先使用 codeName）
    fun displayName(): String {
        // A null or empty codeName falls back to name.
        return codeName?.takeIf { it.isNotEmpty() } ?: name
    }
}
