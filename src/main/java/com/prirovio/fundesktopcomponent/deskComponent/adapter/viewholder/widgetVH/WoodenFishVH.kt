/*
 * Runs a tappable wooden-fish widget. A tap on the fish image only acts while the activity's
 * current holder is a WoodenFishVH: it plays a knock animation, animates the caption, counts the
 * tap and, if a sound is set, starts a new MediaPlayer. bindCustomVH links five editor holders to
 * the shared WidgetCustomBean, so caption, colour, background, sound and transparency edits change
 * the views at once and are saved into the bean.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWoodenFishWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.CopyVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimbreVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class WoodenFishVH(
    val context: WidgetCustomActivity,
    widgetType: String = "015",
    val binding: ItemWoodenFishWidgetBinding
) :BaseWidgetVH(widgetType,binding.root){
    /**
     * Tap total shown as "今日N次". It starts at 0, lives only in this holder and is never written to
     * the bean.
     */
    private var loveCount = 0

    override fun bind(){
        super.bind()
        binding.ivWoodenFish.setOnClickListener {
            //如果当前页不是此控件页面
            if (context.currentWidgetVH !is WoodenFishVH){
                return@setOnClickListener
            }
            binding.tvCopy.visibility = View.VISIBLE
            // 加载木鱼动画
            val animation = AnimationUtils.loadAnimation(context, R.anim.rap_anim)
            binding.ivWoodenFish.startAnimation(animation)
            // Both animations are loaded again on every tap, and startAnimation replaces a view's
            // running animation, so rapid taps restart the knock and caption effects.
            val animation2 = AnimationUtils.loadAnimation(context, R.anim.smaller_disappear_anim)
            binding.tvCopy.startAnimation(animation2)
            loveCount++
            binding.tvInfo.text = "今日${loveCount}次"
            //异常处理封装
            if (widgetCustomBean.audioResInt == -1){
                return@setOnClickListener
            }
            try {
                // Only players that have finished are released and removed. Ones still playing are
                // left alone, so quick taps overlap their sounds.
                WidgetData.instance.mediaPlayerList.removeAll { item ->
                    val finished = !item.isPlaying
                    if (finished) {
                        item.release()
                    }
                    finished
                }
                // MediaPlayer.create returns null when it cannot prepare the resource. Calling
                // start() on that null then throws, and the catch below only logs it, so the tap
                // still counts.
                val mediaPlayer = MediaPlayer.create(context, widgetCustomBean.audioResInt)//实例化mediaplayer同时还会调用prepare方法
                mediaPlayer.start()
                // The player is kept in the app-wide list so that a later tap's pruning can
                // release it once it has stopped.
                WidgetData.instance.mediaPlayerList.add(mediaPlayer)
            } catch (ex: Exception) {
                Log.e(TAG, "bind: 音频播放出错")
            }
        }
    }

    fun bindCustomVH(
        copyVH: CopyVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        timbreVH: TimbreVH,
        transparentBgVH: TransparentBgVH
    ) {
        Log.e(TAG, "WoodenFishVH bindCustomVH" )
        copyVH.setDefaultText("功德+1")
        copyVH.setNowText(widgetCustomBean.copy)
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH  = bgColorVH
        timbreVH.defaultTimberResInt = widgetCustomBean.audioResInt
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH
        // Clearing and reusing the list stops repeated calls from adding the same editors twice,
        // and the list holds the editors in the order they are added.
        if (viewHolderList == null){
            viewHolderList = arrayListOf<BaseViewHolder>()
        }else{
            viewHolderList?.clear()
        }
        viewHolderList?.add(copyVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(timbreVH)
        viewHolderList?.add(transparentBgVH)
        /**
         * 自定义项监听
         */
        copyVH.setCopyChange {
            binding.tvCopy.text = it
            widgetCustomBean.copy = it
        }

        // -1 is treated as the reset choice and mapped to white. That colour is applied to both
        // the caption and the count text and stored in the bean.
        fontColorVH.onSelectedTextColor = {
            if (it == -1){
                val color = Color.parseColor("#FFFFFF")
                binding.tvCopy.setTextColor(color)
                binding.tvInfo.setTextColor(color)
                widgetCustomBean.fontColor = color
            }else{
                Log.e(TAG, "initCustomItem: $it" )
                binding.tvCopy.setTextColor(it)
                binding.tvInfo.setTextColor(it)
                widgetCustomBean.fontColor  = it
            }

        }
        // Background picks go to the base helper with #242933 as this widget's fallback colour and
        // ivBgImg as the view to change.
        bgColorVH.onSelectedBg = {
            super.setSelectedBgByDefaultColor(context,it,"#242933",binding.ivBgImg)
        }
        // The sound is only stored here, and the next tap reads it, so a new sound takes effect
        // without rebinding.
        timbreVH.onSelectedTimbre = {
            //把选中的音频资源给类对象用于木鱼播放
            widgetCustomBean.audioResInt = it
        }
        transparentBgVH.transparentBgChange = {
            super.isTransparentBg(it,binding.ivBgImg)
        }

    }

    /**
     * Only the caption and the font and background colours are set. The audio resource and
     * transparency keep whatever the bean already holds.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.apply {
            copy = "功德+1"
            fontColor = Color.parseColor("#FFFFFF")
            bgColor = Color.parseColor("#242933")
        }
    }

}
