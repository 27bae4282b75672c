/*
 * Drives the preview of a second anniversary widget through the same flow as Anniversary01VH, with
 * different details. The name editor is limited to 2 characters, and the preview has no default
 * drawable: the background is a color that falls back to "#A1C072". Date picks update only the day
 * count, not a date label, and font colors apply to two text views. bindCustomVH must run before
 * bind can refresh the name editor, because bind reaches it through the stored eventNameVH.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.getDaysBetweenDates
import com.prirovio.fundesktopcomponent.widget.MyToast

class Anniversary02VH(
    val context: WidgetCustomActivity,
    widgetType: String = "027", val binding: ItemAnniversary02WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Unlike Anniversary01VH, this bind does not repaint the background. It resets the label with
     * a fallback text and re-applies the 2-character limit through the stored eventNameVH.
     */
    override fun bind() {
        super.bind()
        // 绑定默认数据
        binding.tvEventName.text = if (!widgetCustomBean.copy.isNullOrEmpty()) widgetCustomBean.copy + "已经" else "结婚已经"
        eventNameVH?.setMaxLength(2)
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    fun bindCustomVH(
        eventNameVH: EventNameVH, //事件名称VH
        eventDateVH: EventDateVH, //事件日期VH
        fontColorVH: FontColorVH, //字体颜色VH
        bgColorVH: BgColorVH, //壁纸颜色VH
        transparentBgVH: TransparentBgVH, //透明背景VH
    ) {
        // No background is set here; ivBgImg changes only through the bgColorVH and
        // transparentBgVH callbacks.
        if (widgetCustomBean.copy != null && (widgetCustomBean.copy)!!.isNotEmpty()) {
            binding.tvEventName.text = widgetCustomBean.copy + "已经"
        }
        // 绑定默认数据
        //事件名称最大长度限制为2位
        eventNameVH.setMaxLength(2)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        // Stored so bind can reach the name editor later; bgColorVH and transparentBgVH are stored
        // likewise.
        this.eventNameVH = eventNameVH
        eventDateVH.defaultDateStr = widgetCustomBean.date //日期默认值
        //只显示过去的日期选择器
        eventDateVH.justShowBefore = true
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay //是否包含选择当天
        fontColorVH.defaultColor = widgetCustomBean.fontColor //字体默认颜色
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        //透明背景默认checked
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // Clearing a reused list stops repeated calls from appending the five editors twice.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // 设置局部刷新Item数据
        eventNameVH.setCopyChange { copy ->
            binding.tvEventName.text = copy + "已经"
            widgetCustomBean.copy = copy
        }

        // This lambda never writes a date label: only tvDayCount and the bean change, and
        // lunarTime is ignored.
        eventDateVH.selectDate = { isLunar, solarTime, lunarTime, isContentSelectDay ->
            try {
                val daysBetweenDates = if (isContentSelectDay) {
                    // When the selected day is included, one is added: a result of 3 is shown as
                    // 4.
                    getDaysBetweenDates(solarTime) + 1
                } else {
                    getDaysBetweenDates(solarTime)
                }

                binding.tvDayCount.text = daysBetweenDates.toString()
                // The bean is written only when the count succeeds; on failure the saved date
                // stays as it was.
                widgetCustomBean.date = solarTime
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = (widgetCustomBean.date)
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        // Only the day count and the name label are recolored, and the same value is saved as
        // fontColor.
        fontColorVH.onSelectedTextColor = { textColor ->
            if (textColor == Color.WHITE) {
                //白色真实颜色 #FFFFFF
                val realColor = Color.parseColor("#FFFFFF")
                binding.tvDayCount.setTextColor(realColor)
                binding.tvEventName.setTextColor(realColor)
                widgetCustomBean.fontColor = realColor
            } else {
                binding.tvDayCount.setTextColor(textColor)
                binding.tvEventName.setTextColor(textColor)
                widgetCustomBean.fontColor = textColor
            }
        }

        // "#A1C072" is the fallback handed to the base helper, the same color that
        // initDefaultConfig stores as bgColor.
        bgColorVH.onSelectedBg = { bgColor ->
            setSelectedBgByDefaultColor(context, bgColor, "#A1C072", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }

    }

    /**
     * Sets the starting name, white text and the default color; bgImagePath and the date fields
     * keep their values.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "结婚"
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor =  Color.parseColor("#A1C072")
    }
}
