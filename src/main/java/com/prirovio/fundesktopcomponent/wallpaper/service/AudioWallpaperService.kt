/*
 * A CanvasEngine that draws an image from AudioWallpaperStore. On each tap command it plays the
 * next stored audio clip, shows that clip's text as a caption while it plays, and saves the index
 * of the clip after it. The image is decoded again whenever the surface size changes. One
 * MediaPlayer is kept; it is released before each new clip and when the engine is destroyed.
 */
package com.prirovio.fundesktopcomponent.wallpaper.service

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.SurfaceHolder
import com.prirovio.fundesktopcomponent.wallpaper.store.AudioWallpaperStore

/** 有声壁纸：显示图片，点击桌面依次播放下一段音频，播放位置持久化。 */
class AudioWallpaperService : CanvasWallpaperService() {
    override fun onCreateEngine(): Engine = AudioEngine()

    inner class AudioEngine : CanvasEngine() {
        var image: Bitmap? = null
            private set
        private var player: MediaPlayer? = null
        private var caption: String? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onSizeReady(width: Int, height: Int) {
            // The image is decoded at the surface size, so a size change also reloads it.
            image = AudioWallpaperStore.decodeScaledBitmap(
                AudioWallpaperStore.buildImagePath(this@AudioWallpaperService), width, height
            )
        }

        override fun onCommand(action: String?, x: Int, y: Int, z: Int, extras: Bundle?, resultRequested: Boolean): Bundle? {
            // Only COMMAND_TAP plays a clip; every command still goes on to super.
            if (action == android.app.WallpaperManager.COMMAND_TAP) playNext()
            return super.onCommand(action, x, y, z, extras, resultRequested)
        }

        /** 播放下一段音频并记住下标，返回播放的文件路径。 */
        fun playNext(): String? {
            val ctx = this@AudioWallpaperService
            // A null list is treated as empty, and then nothing plays and null is returned.
            val items = AudioWallpaperStore.loadItems(ctx).orEmpty()
            if (items.isEmpty()) return null
            // The modulo keeps an old saved index in range: saved 5 with 3 clips plays index 2 and
            // saves 0.
            val index = AudioWallpaperStore.getPlayIndex(ctx) % items.size
            // The next index is saved before playback, so a file that fails to play still moves
            // the sequence on.
            AudioWallpaperStore.savePlayIndex(ctx, (index + 1) % items.size)
            val item = items[index]
            // The previous clip is stopped before the new player starts.
            player?.release()
            val mediaPlayer = MediaPlayer()
            // prepare runs synchronously; if any step throws, the new player is released, player
            // becomes null and no caption is shown.
            player = runCatching {
                mediaPlayer.apply {
                    setDataSource(item.localPath)
                    // When the clip ends the caption is cleared and the frame is drawn again
                    // without it.
                    setOnCompletionListener { caption = null; drawFrame() }
                    prepare()
                    start()
                }
            }.onFailure { mediaPlayer.release() }.getOrNull()
            caption = if (player != null) item.text else null
            drawFrame()
            return item.localPath
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.BLACK)
            image?.let { drawCenterCrop(canvas, it) }
            val text = caption ?: return
            // Text size scales with width: a 1080 px surface gives 60 px text.
            val textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = surfaceWidth / 18f
                textAlign = android.graphics.Paint.Align.CENTER
            }
            // The text is centred horizontally, with its baseline at 80% of the height.
            canvas.drawText(text, surfaceWidth / 2f, surfaceHeight * 0.8f, textPaint)
        }

        override fun onDestroy() {
            // Releasing here stops playback when the engine goes away.
            player?.release()
            player = null
            super.onDestroy()
        }
    }
}
