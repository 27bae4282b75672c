/*
 * Drives the preview of one anniversary widget on the customization screen. The background comes
 * from the saved image path, else a non-zero chosen color, else a default drawable, and the name
 * label shows the saved copy with a suffix. bindCustomVH seeds the five editor view holders from
 * widgetCustomBean and keeps some of them in base-class fields and in viewHolderList. It then
 * installs callbacks that update the preview views and write the edits back into the bean.
 * initDefaultConfig sets this widget's starting name, white text and default background.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemAnniversary01WidgetBinding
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

class Anniversary01VH(
    val context: WidgetCustomActivity,
    widgetType: String = "026", val binding: ItemAnniversary01WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Re-applies the background and the label from the saved name, else its fixed text. The
     * editor steps run only after bindCustomVH has stored eventNameVH; until then the safe calls
     * skip them.
     */
    override fun bind() {
        super.bind()

        // 设置壁纸颜色或图片
        if (widgetCustomBean.bgImagePath == null) {
            //未选择颜色时使用默认背景图
            if (widgetCustomBean.bgColor == 0) {
                // A bgImagePath is checked first and wins over any color; a zero bgColor counts as
                // no color picked, so the default drawable is shown.
                setBgImageByDefaultImgRes(context, R.mipmap.bg_marry_01, binding.ivBgImg)
            } else {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        } else {
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }
        // 绑定默认数据
        binding.tvEventName.text = if (!widgetCustomBean.copy.isNullOrEmpty()) widgetCustomBean.copy + "已经" else "我们结婚已经"
        // The 6-character limit and the default text are set again before eventNameVH.bind, so the
        // editor field matches the bean after a rebind.
        eventNameVH?.setMaxLength(6)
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
        // 设置壁纸颜色或图片
        if (widgetCustomBean.bgImagePath == null) {
            //未选择颜色时使用默认背景图
            if (widgetCustomBean.bgColor == 0) {
                setBgImageByDefaultImgRes(context, R.mipmap.bg_marry_01, binding.ivBgImg)
            } else {
                setBgSelectedColor(binding.ivBgImg, widgetCustomBean.bgColor)
            }
        } else {
            setBgImage(widgetCustomBean.bgImagePath!!, binding.ivBgImg)
        }
        // Unlike bind, there is no fallback text here: a null or empty copy leaves the label as
        // the layout or an earlier bind set it.
        if (widgetCustomBean.copy != null && (widgetCustomBean.copy)!!.isNotEmpty()) {
            binding.tvEventName.text = widgetCustomBean.copy + "已经"
        }
        // 绑定默认数据
        //事件名称最大长度限制为6位
        eventNameVH.setMaxLength(6)
        eventNameVH.setDefaultText(widgetCustomBean.copy ?: "")
        // The name editor is kept so bind can refresh it later; bgColorVH and transparentBgVH are
        // kept the same way, while the date and font editors live only in viewHolderList.
        this.eventNameVH = eventNameVH
        eventDateVH.defaultDateStr = widgetCustomBean.date //日期默认值
        //只显示过去的日期选择器
        eventDateVH.justShowBefore = true
        // Only past dates are offered, which fits a count of days elapsed since the event.
        eventDateVH.justShowAfter = false
        eventDateVH.isContentSelectDay = widgetCustomBean.isContentSelectDay //是否包含选择当天
        fontColorVH.defaultColor = widgetCustomBean.fontColor //字体默认颜色
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        //透明背景默认checked
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // Clearing a reused list stops repeated bindCustomVH calls from appending duplicates; the
        // five editors are added in a fixed order.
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
            // The bean is updated together with the label, so the edited name persists; copy X is
            // shown as X followed by the suffix.
            widgetCustomBean.copy = copy
        }

        // The date label shows the lunar text when isLunar is set, but the day count is always
        // computed from solarTime.
        eventDateVH.selectDate = { isLunar, solarTime, lunarTime, isContentSelectDay ->
            //设置显示的日期
            if (isLunar) {
                binding.tvEventDate.text = lunarTime
            } else {
                binding.tvEventDate.text = solarTime
            }
            try {
                val daysBetweenDates = if (isContentSelectDay) {
                    // When the selected day is included, one is added: a result of 10 from
                    // getDaysBetweenDates is shown as 11.
                    getDaysBetweenDates(solarTime) + 1
                } else {
                    getDaysBetweenDates(solarTime)
                }

                binding.tvDayCount.text = daysBetweenDates.toString()
                // The bean is written only after the count succeeds, so a failing date leaves the
                // saved date unchanged although the date label already shows the new text.
                widgetCustomBean.date = solarTime
                widgetCustomBean.isContentSelectDay = isContentSelectDay
                widgetCustomBean.isLunarDate = isLunar
                eventDateVH.defaultDateStr = (widgetCustomBean.date)
            } catch (e: Throwable) {
                // On any Throwable the count shows a placeholder and a toast reports the error.
                binding.tvDayCount.text = "— —"
                MyToast(context, "计算天数出错").show()
            }
        }

        // Both branches apply one color to all four text views and save it to the bean;
        // Color.WHITE is swapped for the parsed "#FFFFFF", which is the same int value.
        fontColorVH.onSelectedTextColor = { textColor ->
            if (textColor == Color.WHITE) {
                //白色真实颜色 #FFFFFF
                val realColor = Color.parseColor("#FFFFFF")
                binding.tvDayCount.setTextColor(realColor)
                binding.tvEventName.setTextColor(realColor)
                binding.tvEventDate.setTextColor(realColor)
                binding.tvDay.setTextColor(realColor)
                widgetCustomBean.fontColor = realColor
            } else {
                Log.e(TAG, "initCustomItem: $textColor")
                binding.tvDayCount.setTextColor(textColor)
                binding.tvEventName.setTextColor(textColor)
                binding.tvEventDate.setTextColor(textColor)
                binding.tvDay.setTextColor(textColor)
                widgetCustomBean.fontColor = textColor
            }
        }

        // The chosen color and the default drawable are passed to the base helper; this lambda
        // itself writes nothing to the bean.
        bgColorVH.onSelectedBg = { bgColor ->
            setSelectedBgByDefaultImage(
                context, bgColor, R.mipmap.bg_marry_01, binding.ivBgImg
            )
        }

        // The toggle state from the editor is passed straight to the base helper that changes
        // ivBgImg.
        transparentBgVH.transparentBgChange = {
            isTransparentBg(it, binding.ivBgImg)
        }
    }

    /**
     * Only these four fields are reset; the date, lunar, include-day and transparency fields keep
     * their values.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.copy = "我们结婚"
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = 0
        widgetCustomBean.bgImagePath = null
    }

}
