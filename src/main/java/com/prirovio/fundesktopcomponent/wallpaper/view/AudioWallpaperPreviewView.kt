/*
 * Previews a sound wallpaper: it shows one image cropped to the view and, on each tap, plays the
 * next audio in the list with MediaPlayer. bind resets playback and reloads the image, notifying
 * the listener from setOnImageReady when the image arrives. Playback ends on stopPreview or when
 * the view leaves its window.
 */
package com.prirovio.fundesktopcomponent.wallpaper.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.util.AttributeSet
import com.prirovio.fundesktopcomponent.wallpaper.bean.AudioWallpaperItem

/** 有声壁纸预览：显示图片，点击依次播放下一段音频。 */
class AudioWallpaperPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WallpaperPreviewBaseView(context, attrs) {

    private var image: Bitmap? = null
    private var items: List<AudioWallpaperItem> = emptyList()
    private var playIndex = 0
    private var player: MediaPlayer? = null
    private var onImageReady: (() -> Unit)? = null

    init {
        setOnClickListener { playNext() }
    }

    fun bind(imageUrl: String, items: List<AudioWallpaperItem>) {
        stopPreview()
        // Items with blank audio addresses are dropped, so a list of only blank addresses makes
        // taps do nothing.
        this.items = items.filter { !it.audioUrl.isNullOrBlank() }
        image = null
        invalidate()
        loadBitmaps(listOf(imageUrl)) {
            image = it[0]
            invalidate()
            onImageReady?.invoke()
        }
    }

    fun setOnImageReady(listener: () -> Unit) {
        onImageReady = listener
    }

    private fun playNext() {
        if (items.isEmpty()) return
        val item = items[playIndex % items.size]
        // With three items, successive taps play items 0, 1, 2, then 0 again.
        playIndex = (playIndex + 1) % items.size
        player?.release()
        var created: MediaPlayer? = null
        // Only one player exists at a time: the previous one is released first. If setup throws,
        // the new player is released and player becomes null.
        player = runCatching {
            MediaPlayer().also { created = it }.apply {
                setDataSource(item.audioUrl)
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        }.onFailure { created?.release() }.getOrNull()
    }

    fun pausePlayback() {
        runCatching { player?.takeIf { it.isPlaying }?.pause() }
    }

    fun stopPreview() {
        player?.release()
        player = null
        playIndex = 0
    }

    override fun onDraw(canvas: Canvas) {
        image?.let { drawCenterCrop(canvas, it) }
    }

    override fun onDetachedFromWindow() {
        stopPreview()
        super.onDetachedFromWindow()
    }
}
