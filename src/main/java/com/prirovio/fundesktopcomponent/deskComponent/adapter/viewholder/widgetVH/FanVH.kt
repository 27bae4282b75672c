/*
 * Drives the fan widget preview: a handled tap on the item alternates the fan image between two
 * rotation animations. bindCustomVH connects the background color, background image and
 * transparency editors to the settings bean. It copies the bean's current values into those
 * editors before attaching their listeners, so the bean must already be filled, for example by
 * initDefaultConfig.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemFanWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class FanVH(
    val context: WidgetCustomActivity,
    widgetType: String = "008",
    val binding: ItemFanWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Starts false, so the first handled tap starts rotate_anim and the second starts
     * rotate_anim_stop, alternating after that.
     */
    private var isRuning: Boolean = false

    override fun bind() {
        super.bind()
        binding.rlItem.setOnClickListener {
            // Taps are ignored unless the activity's current widget holder is a FanVH; the check
            // is by type, so any FanVH instance passes.
            if (context.currentWidgetVH !is FanVH) {
                return@setOnClickListener
            }
            if (isRuning) {
                val anim: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.rotate_anim_stop)
                binding.ivFan.startAnimation(anim)
            } else {
                val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
                binding.ivFan.startAnimation(anim)
            }
            // Flipped only on a handled tap, so ignored taps never change which animation runs
            // next.
            isRuning = !isRuning
        }
    }

    /**
     * Base defaults are applied first, then the background is overridden with the same hex that is
     * passed as the fallback to setSelectedBgByDefaultColor below, so the two values must stay in
     * step.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)


        /**
         * 背景颜色默认值
         */
        widgetCustomBean.bgColor = Color.parseColor("#E6F3EB")
    }

    fun bindCustomVH(bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        /**
         * 背景颜色
         */
        bgColorVH.currentBgColor = widgetCustomBean.bgColor

        /**
         * 背景图片
         */
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this@FanVH.bgColorVH = bgColorVH
        this@FanVH.transparentBgVH = transparentBgVH

        // Clears an existing list or creates one, so repeated calls end with exactly bgColorVH and
        // transparentBgVH rather than piling up duplicates.
        viewHolderList?.also {
            it.clear()
        } ?: run {
            viewHolderList = arrayListOf()
        }

        viewHolderList?.apply {
            add(bgColorVH)
            add(transparentBgVH)
        }

        /**
         * 添加背景颜色监听器
         */
        this@FanVH.bgColorVH?.onSelectedBg = {
            setSelectedBgByDefaultColor(context, it, "#E6F3EB", binding.ivBgImg)
        }

        /**
         * 添加是否透明背景的监听
         */
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

}
