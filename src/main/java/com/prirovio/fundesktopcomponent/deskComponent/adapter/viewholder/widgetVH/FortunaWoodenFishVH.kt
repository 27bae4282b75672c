/*
 * Drives the wooden-fish widget preview. Each handled tap plays a one-shot GIF and a tap
 * animation, shows and shrinks the copy text, bumps an in-memory counter and can play the chosen
 * sound. bindCustomVH connects five editors (copy text, font color, background, timbre,
 * transparency) to the settings bean: it first pushes the bean's current values into them, then
 * attaches listeners that write edits back to the bean and the preview views. The tap handler
 * reads widgetCustomBean.audioResInt at click time, so a timbre picked later takes effect on the
 * next tap.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemFortunaWoodenFishWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CopyVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimbreVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class FortunaWoodenFishVH(
    val context: WidgetCustomActivity,
    widgetType: String = "010",
    val binding: ItemFortunaWoodenFishWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Held only in this field and never read from or written to the bean, so every new holder
     * counts from 0; the first handled tap shows 今日1次.
     */
    private var loveCount: Int = 0

    /**
     * 已创建的音频播放器
     */
    private var mediaPlayerList: MutableList<MediaPlayer> = mutableListOf()

    override fun bind() {
        super.bind()
        binding.ivFortuna.setOnClickListener {
            // Taps are ignored unless the activity's current widget holder is a FanVH-style type
            // match for this class; any FortunaWoodenFishVH instance passes.
            if (context.currentWidgetVH !is FortunaWoodenFishVH) {
                return@setOnClickListener
            }
            /**
             * 点击之后设置图片 和 tvCopy 的显示动画
             */
            Glide.with(context)
                .asGif()
                .load(R.mipmap.fortuna)
                .centerCrop()
                .into(object : CustomTarget<GifDrawable>() {
                    // Each tap issues a new Glide load, and the loop count of 1 makes every tap
                    // play the GIF through once before it stops.
                    override fun onResourceReady(
                        resource: GifDrawable,
                        transition: Transition<in GifDrawable>?
                    ) {
                        resource.setLoopCount(1)
                        binding.ivFortuna.setImageDrawable(resource)
                        resource.start()
                    }

                    // Left empty, so the view keeps its last drawable when Glide clears this
                    // target.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

            // tvCopy is made visible before its shrink-and-vanish animation starts, so the
            // animation has visible text to act on.
            binding.tvCopy.visibility = View.VISIBLE
            val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.rap_anim)
            binding.ivFortuna.startAnimation(anim)

            /**
             *  显示文字 缩小并且消失的动画
             */
            val disAppearAnim: Animation =
                AnimationUtils.loadAnimation(context, R.anim.smaller_disappear_anim)
            binding.tvCopy.startAnimation(disAppearAnim)

            /**
             * 点击次数更新
             */
            loveCount++
            binding.tvInfo.text = "今日${loveCount}次"

            /**
             * 音频播放
             */
            if (widgetCustomBean.audioResInt != -1) {
                // A value of -1 skips playback. Any exception while cleaning up, creating or
                // starting a player is caught and only logged, and the tap's visual effects have
                // already run by then.
                try {
                    /**
                     * 播放音频
                     */
                    mediaPlayerList.removeAll {
                        // Players that are still playing are left alone, so fast clicks overlap
                        // their sounds; finished ones are released and dropped from the list
                        // before the new player is added.
                        if (!it.isPlaying) {
                            it.release()
                            true
                        } else {
                            false
                        }
                    }
                    // One new player per tap. MediaPlayer.create returns null when it fails, in
                    // which case start throws and the catch below handles it. A kept player is
                    // released on a later tap once it has stopped.
                    val mp = MediaPlayer.create(context, widgetCustomBean.audioResInt)
                    mp.start()
                    mediaPlayerList.add(mp)
                } catch (e: Exception) {
                    Log.e(TAG, "bind: 音频播放出错")
                }
            }
        }
    }

    /**
     * These defaults match the fixed values reused below: the copy matches setDefaultText, the
     * font color matches the substitute chosen for white, and the background matches the fallback
     * passed to setSelectedBgByDefaultColor.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)

        /**
         * 自定义文案默认值
         */
        widgetCustomBean.copy = "财富+999"

        /**
         * 字体颜色默认值
         */
        widgetCustomBean.fontColor = Color.parseColor("#242933")


        /**
         * 背景颜色默认值
         */
        widgetCustomBean.bgColor = Color.parseColor("#FFD78E")


    }

    fun bindCustomVH(
        copyVH: CopyVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        timbreVH: TimbreVH,
        transparentBgVH: TransparentBgVH
    ) {
        /**
         * 自定义文案
         */
        copyVH.setDefaultText("财富+999")
        // The editor receives both the fixed default and the bean's current text; the two are
        // equal until the user edits the copy.
        copyVH.setNowText(widgetCustomBean.copy)

        /**
         * 字体颜色
         */
        fontColorVH.defaultColor = widgetCustomBean.fontColor

        /**
         * 背景颜色
         */
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        // Stored on the base holder, as transparentBgVH is below, before the listeners are
        // attached.
        this@FortunaWoodenFishVH.bgColorVH = bgColorVH

        /**
         * 音色
         */
        timbreVH.defaultTimberResInt = widgetCustomBean.audioResInt


        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this@FortunaWoodenFishVH.transparentBgVH = transparentBgVH

        // Clears an existing list or creates one, so repeated calls leave exactly the five editors
        // in this order with no duplicates.
        viewHolderList?.also {
            it.clear()
        } ?: run {
            viewHolderList = arrayListOf()
        }

        viewHolderList?.apply {
            add(copyVH)
            add(fontColorVH)
            add(bgColorVH)
            add(timbreVH)
            add(transparentBgVH)
        }

        /**
         * 添加文案内容改变监听器
         */
        copyVH.setCopyChange {
            // Every edit updates the preview and the bean together, so the bean always holds the
            // last text entered.
            binding.tvCopy.text = it
            widgetCustomBean.copy = it
        }

        /**
         * 添加字体颜色改变监听器
         */
        fontColorVH.onSelectedTextColor = {
            if (it == Color.WHITE) {
                // White is never applied. Picking Color.WHITE sets both texts and the bean to
                // #242933, the default from initDefaultConfig. Any other color, for example red,
                // is applied to tvCopy and tvInfo and stored unchanged.
                val fontColor = Color.parseColor("#242933")
                binding.tvCopy.setTextColor(fontColor)
                binding.tvInfo.setTextColor(fontColor)
                widgetCustomBean.fontColor = fontColor
            } else {
                Log.e(TAG, "initCustomItem: $it")
                binding.tvCopy.setTextColor(it)
                binding.tvInfo.setTextColor(it)
                widgetCustomBean.fontColor = it
            }
        }

        /**
         * 添加背景颜色监听器
         */
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#FFD78E", binding.ivBgImg)
        }

        /**
         * 添加选择的音色监听器
         */
        timbreVH.onSelectedTimbre = {
            widgetCustomBean.audioResInt = it
        }

        /**
         * 添加是否透明背景的监听
         */
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

}
