/*
 * Shows and customizes the anniversary widget with type id "029", whose default name is "健身". The
 * name line ends in "已经" and sits above a day count. It follows the same flow as the other widget
 * view holders. initDefaultConfig fills a new WidgetCustomBean, and bind redraws the name from it.
 * bindCustomVH gives each editor view holder its starting value from the bean, stores the name,
 * background and transparency editors, and registers callbacks that update the preview and the
 * bean together. bind reaches the name editor only once bindCustomVH has assigned it.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary04WidgetBinding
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

/**
 * 健身已经  id 029
 */
class Anniversary04VH(
    val context: WidgetCustomActivity,
    widgetType: String = "029",
    val binding: ItemAnniversary04WidgetBinding
) : BaseWidgetVH(widgetType, binding.getRoot()) {

    override fun bind() {
        //初始化默认 UI
        super.bind()
        // Sets the saved name on every bind, else the default title.
        binding.tvEventName.text = if (!widgetCustomBean.copy.isNullOrEmpty()) widgetCustomBean.copy + "已经" else "健身已经"
        // The maximum length of 2 matches the two-character default name "健身".
        eventNameVH?.setMaxLength(2)
        eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
        eventNameVH?.bind()
    }

    /**
     * The default background "#CDE6DA" must stay equal to the fallback color passed to
     * setSelectedBgByDefaultColor in bindCustomVH.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "健身"
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#CDE6DA")
    }
    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {

        // A null or empty name leaves the fallback title from bind in place.
        if (null != widgetCustomBean.copy && widgetCustomBean.copy!!.isNotEmpty()) {
            binding.tvEventName.text = widgetCustomBean.copy + "已经"
        }

        eventNameVH.setMaxLength(2)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        this.eventNameVH = eventNameVH

        // date 处理
        eventDateVH.defaultDateStr = widgetCustomBean.date
        // Only dates before today can be chosen, so the count is always a number of elapsed days.
        eventDateVH.justShowBefore = true
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay

        fontColorVH.defaultColor = widgetCustomBean.fontColor

        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // The list is rebuilt from scratch on each call, so editors from earlier calls do not pile
        // up. It ends with exactly the five editors passed in.
        if (null == viewHolderList) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        /**
         * 自定义组件 交互
         */
        eventNameVH.copyChange = { copy ->
            binding.tvEventName.text = "$copy" + "已经"
            widgetCustomBean.copy = copy
        };
        // The count of days since the chosen date gets one extra day when the selected day is
        // included, so 30 becomes 31. Because the bean is written after the count, a failed
        // calculation leaves the stored date unchanged and only shows the placeholder and a toast.
        eventDateVH.selectDate = { isLunar, date, lunarDate, isContentSelectDay ->
            try {
                var dayCount = getDaysBetweenDates(date)
                if (isContentSelectDay) {
                    dayCount++
                }
                binding.tvDayCount.text = "$dayCount"
                //数据存储
                widgetCustomBean.date = date
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = widgetCustomBean.date;
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        };
        // Choosing -1 restores the default font color "#242933". Any other color is used as it is.
        // Both paths color the same three views and save the color to the bean.
        fontColorVH.onSelectedTextColor = { color ->
            if (color == -1) {
                val colorRes = Color.parseColor("#242933")
                binding.tvDayCount.setTextColor(colorRes)
                binding.tvEventName.setTextColor(colorRes)
                binding.tvDay.setTextColor(colorRes)
                //数据存储
                widgetCustomBean.fontColor = colorRes
            } else {
                Log.e(TAG, "initCustomItem: ${color}")
                binding.tvDayCount.setTextColor(color)
                binding.tvEventName.setTextColor(color)
                binding.tvDay.setTextColor(color)
                //数据存储
                widgetCustomBean.fontColor = color
            }
        };
        // A background reset falls back to this widget's default color, not to another widget's.
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(context, selectedBg, "#CDE6DA", binding.ivBgImg)
        };

        transparentBgVH.transparentBgChange = { isCheck ->
            isTransparentBg(isCheck, binding.ivBgImg)
        };

    }

}
