/*
 * Shows a countdown-style widget: an event name followed by 已经, the days since a chosen date, that
 * date's month and day, and a rounded theme picture. bind() draws the saved state from
 * widgetCustomBean. bindCustomVH() wires five editing controls to the preview, and their callbacks
 * update the views and write the new values back into widgetCustomBean, the shared state the
 * editor reads. initDefaultConfig() fills a fresh bean with the default text and colors.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.BitmapFactory
import android.graphics.Color
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary07WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventDateVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.EventNameVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.add0toHead
import com.prirovio.fundesktopcomponent.util.createRoundedBitmap
import com.prirovio.fundesktopcomponent.util.getDaysBetweenDates
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 *  倒数日07主题
 */
class Anniversary07VH(
    val context: WidgetCustomActivity,
    widgetType: String = "042",
    val binding: ItemAnniversary07WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Until bindCustomVH() has stored eventNameVH, the safe calls below do nothing and only the
     * label is set. A null or empty copy shows the fallback phrase.
     */
    override fun bind() {
        super.bind()
        /*
        * 设置默认显示文本
        * */
        binding.tvEventName.text = if (!widgetCustomBean.copy.isNullOrEmpty()) "${widgetCustomBean.copy}已经" else "坚持锻炼已经"
        binding.tvEventName.let {
            eventNameVH?.setMaxLength(6)
            eventNameVH?.setDefaultText(widgetCustomBean.copy ?: "")
            eventNameVH?.bind()
        }
        /*
        * 加载主题图片并处理为圆角图片
        * */
        val options = BitmapFactory.decodeResource(context.resources, R.mipmap.anniversary_07_img)
        val createRoundedBitmap = options.createRoundedBitmap(
            options.width, options.height
        )
        binding.ivDiy.setImageBitmap(createRoundedBitmap)
    }

    /**
     * Must run after widgetCustomBean is available, because every default handed to the controls
     * is read from it. It can be called more than once, since the control list is cleared and
     * refilled rather than appended to.
     */
    fun bindCustomVH(
        eventNameVH: EventNameVH,
        eventDateVH: EventDateVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        //初始设置内容
        if (widgetCustomBean.copy != null && widgetCustomBean.copy!!.isNotEmpty()) {
            binding.tvEventName.text = "${widgetCustomBean.copy}已经"
        }
        // 设置最大的事件内容长度
        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        // Only eventNameVH, bgColorVH and transparentBgVH are kept in inherited fields. The date
        // and font controls are reached only through the callbacks set below.
        this.eventNameVH = eventNameVH

        eventDateVH.defaultDateStr = widgetCustomBean.date
        // 只允许选择已过去的日期
        eventDateVH.justShowBefore = true
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay

        fontColorVH.defaultColor = widgetCustomBean.fontColor

        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH

        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        //添加自定义控件
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(eventNameVH)
        viewHolderList?.add(eventDateVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        //设置监听
        eventNameVH.setCopyChange { copy ->
            binding.tvEventName.text = "${copy}已经"
            widgetCustomBean.copy = copy
        }

        // Any exception from the day count or the string slicing lands in the catch, which shows a
        // placeholder and a toast. The bean is left unchanged in that case because its assignments
        // come last.
        eventDateVH.selectDate = { isLunar, date, lunarDate, isContentSelectDay ->
            try {
                var days = date.getDaysBetweenDates()
                // Counting the selected day itself adds one, so a result of 10 from
                // getDaysBetweenDates() is shown as 11.
                if (isContentSelectDay) {
                    days++
                }
                binding.tvDayCount.text = days.toString()
                // Drops the first five characters, so 2024-03-07 becomes 03-07 and splits into
                // month 03 and day 07. Any other number of parts leaves the month and day views as
                // they were.
                var dateStr = date.substring(5)
                var spiltList = dateStr.split("-")
                if (spiltList.size == 2) {
                    binding.tvEventDateMonth.text = spiltList[0].add0toHead()
                    binding.tvEventDateDay.text = spiltList[1].add0toHead()
                }
                widgetCustomBean.date = date
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = widgetCustomBean.date
            } catch (e: Throwable) {
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }
        fontColorVH.onSelectedTextColor = { textColor ->
            if (textColor == 0xFFFFFFFF.toInt()) {
                setFontColor(Color.parseColor("#FFFFFF"))
            } else {
                setFontColor(textColor)
            }
        }
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(
                context, selectedBg, "#0796FF", binding.ivBgImg
            )
        }
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }


    /**
     *  实现内部使用的修改字体颜色的方法
     */
    fun setFontColor(newColor: Int) {
        binding.tvDayCount.setTextColor(newColor)
        binding.tvEventName.setTextColor(newColor)
        binding.tvEventDateMonth.setTextColor(newColor)
        binding.tvEventDateDay.setTextColor(newColor)
        widgetCustomBean.fontColor = newColor
    }

    /**
     * Does not call the base implementation. It sets only the text, font color and background
     * color.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "坚持锻炼"
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = Color.parseColor("#0796FF")
    }
}
