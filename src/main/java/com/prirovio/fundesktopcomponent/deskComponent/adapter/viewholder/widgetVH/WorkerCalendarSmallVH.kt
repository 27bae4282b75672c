/*
 * Customises the small worker-calendar widget: initDefaultConfig seeds its default text and
 * background colours, and bindCustomVH hands the inherited widgetCustomBean's current values to
 * the font, background and transparency option holders, then wires their callbacks. Each callback
 * repaints tvDate, tvWeek or imageBg live, and the font callback also writes the chosen colour
 * back into the bean.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemWorkerCalendarSmallWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class WorkerCalendarSmallVH(val context: WidgetCustomActivity,
    widgetType: String = "017",
    val binding: ItemWorkerCalendarSmallWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.apply {
            // Set after super so these values replace whatever the base defaults are; #DDF5CE is
            // also the fallback passed to the background helper below.
            fontColor = Color.parseColor("#242933")
            bgColor = Color.parseColor("#DDF5CE")
        }

    }

    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        with(bgColorVH){
            currentBgColor = widgetCustomBean.bgColor
            currentBgImagePath = widgetCustomBean.bgImagePath
        }
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // The list is reused across binds; clearing it keeps repeated calls from holding duplicate
        // or stale option holders, leaving exactly these three.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else
            viewHolderList?.clear()
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // A white pick is never stored: both text views and the bean get #242933 instead, the same
        // dark default set in initDefaultConfig.
        fontColorVH.onSelectedTextColor = {
            if (it == Color.WHITE){
                //如果是白色，则配色使用 #242933
                Color.parseColor("#242933").let {color->
                    binding.tvDate.setTextColor(color)
                    binding.tvWeek.setTextColor(color)
                    widgetCustomBean.fontColor  = color
                }
            }else{
                Log.e(TAG, "initCustomItem: $it", )
                binding.tvWeek.setTextColor(it)
                binding.tvDate.setTextColor(it)
                widgetCustomBean.fontColor  = it
            }
        }
        bgColorVH.onSelectedBg = {
            setSelectedBgByDefaultColor(context,it,"#DDF5CE",binding.imageBg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it,binding.imageBg)
        }
    }
}
