/*
 * Shows a self-owned splash ad by making its container visible and loading the material into the
 * given ImageView with Glide. The material is loaded as a static image or as an animated GIF
 * depending on materialType, and taps on the image go to SplashAdCallback.
 */
package com.prirovio.fundesktopcomponent.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * 开屏广告展示助手类
 * 用于处理开屏广告的展示逻辑
 */
class SplashAdShowHelper {

    /**回调对象，用于处理广告相关事件 */
    private var callback : SplashAdCallback? = null

    /**
     * 显示开屏广告
     *
     * @param context 上下文对象
     * @param selfAdInfo 自定义广告信息
     * @param adLayout 广告容器布局
     * @param adImageView 广告图片视图
     * @param callback 广告点击回调
     */
    fun showSplashAd(
        context: Context,
        selfAdInfo: SelfAdMaterial,
        adLayout: ViewGroup,
        adImageView: ImageView,
        callback : SplashAdCallback
    ) {
        // The container becomes visible before the type check, so a video or unrecognised type
        // leaves it visible with no image and no click listener.
        adLayout.visibility = View.VISIBLE

        // 根据媒体类型加载不同类型的广告资源
        when (selfAdInfo.materialType) {
            "image" -> {
                // 加载位图类型广告
                Glide.with(context).load(selfAdInfo.materialUrl).into(adImageView)
                adImageView.setOnClickListener {
                    callback.adClick()
                }
            }
            "gif" -> {
                // 加载GIF类型广告
                Glide.with(context).asGif().load(selfAdInfo.materialUrl).into(adImageView)
                adImageView.setOnClickListener {
                    callback.adClick()
                }
            }
            "video" -> {
                // 视频类型暂不处理
            }
        }
    }

    /**
     * adClick has an empty default body, so an implementation may omit it.
     */
    interface SplashAdCallback{
        fun adClick(){}
    }

}
