/*
 * Provides the small variant of the incense widget for WidgetCustomActivity, built on
 * BaseWidgetVH. A tap on the item image shows or hides a fire overlay, and each time the overlay
 * is shown, a fresh Glide GIF load fills it. bindCustomVH fills the background colour and
 * transparency holders from widgetCustomBean and keeps them in viewHolderList. Their callbacks
 * apply the user's choices to ivBgImg. initDefaultConfig gives the default background colour.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemElectIncenseSmallWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class ElectIncenseSmallVH(
    val context: WidgetCustomActivity,
    widgetType: String = "007",
    val binding: ItemElectIncenseSmallWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    private var isRuning = false

    override fun bind() {
        super.bind()
        binding.ivItem.setOnClickListener {
            // The listener returns early unless the activity's current widget holder is an
            // ElectIncenseSmallVH. It checks only the type, not this particular instance.
            if (context.currentWidgetVH !is ElectIncenseSmallVH) {
                return@setOnClickListener
            }
            // isRuning records the state the last tap left. With it true, the tap only hides
            // ivFire. With it false, the tap shows ivFire and reloads the GIF. Either way the flag
            // is flipped at the end.
            if (isRuning) {
                binding.ivFire.visibility = View.INVISIBLE
            } else {
                binding.ivFire.visibility = View.VISIBLE
                Glide.with(context)
                    .asGif()
                    .load(R.drawable.elect_incense_runing)
                    .centerCrop()
                    .into(object : CustomTarget<GifDrawable>() {
                        override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                            // The GIF is started by hand because a CustomTarget does not start
                            // animations itself.
                            binding.ivFire.setImageDrawable(resource)
                            resource.start()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
            isRuning = !isRuning
        }
    }

    fun bindCustomVH(bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {

        // The holders are filled with the bean's current background values before any callbacks
        // are attached.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent


        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        //添加
        if (viewHolderList == null) {
            // The list is reused and cleared when it already exists, so calling this again leaves
            // exactly two entries, in the order bgColorVH then transparentBgVH.
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        this.bgColorVH?.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(context, selectedBg, "#5B707D", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = { checked ->
            isTransparentBg(checked,binding.ivBgImg)
        }
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        // This runs after the base defaults, so this colour wins over any bgColor they set. It
        // matches the fallback used by the colour callback.
        widgetCustomBean.bgColor = Color.parseColor("#5B707D")
    }
}
