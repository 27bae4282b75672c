/*
 * Drives the editor preview of a small dial clock widget and ties its option panels to the shared
 * WidgetCustomBean. initDefaultConfig writes the default font and background colors into the bean.
 * bindCustomVH seeds the font, background and transparency panels from the bean, rebuilds
 * viewHolderList with them, and installs callbacks. Each callback updates the preview and writes
 * the choice back into the bean. A font color change repaints the dial and both hands through
 * setFontColor, which is only called on Android 12 (API S) and above.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.Toast

import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemDialClock2x2WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class DialClockSmallVH(
    val context: WidgetCustomActivity,
    widgetType: String = "019",
    val binding: ItemDialClock2x2WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    /**
     * Base defaults are applied first, then the font and background colors are overridden. The
     * same hex values reappear in the font callback and the background callback, so a change here
     * must be made there too.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor =
            Color.parseColor("#C7D3FF")
        widgetCustomBean.bgColor =
            Color.parseColor("#010101")
    }

    /**
     * 绑定自定义View
     * @param fontColorVH
     * @param bgColorVH
     * @param transparentBgVH
     */
    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        // Each panel is seeded from the bean before its callbacks are attached, so it opens on the
        // saved configuration.
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        // The background and transparency panels are kept in base-class fields, while the font
        // panel is held only through viewHolderList.
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // An existing list is cleared rather than replaced, so a repeated bindCustomVH call swaps
        // in the three panels instead of appending duplicates.
        when {
            viewHolderList == null -> {
                viewHolderList = ArrayList<BaseViewHolder>()
            }

            else -> {
                viewHolderList?.clear()
            }
        }

        // The add order fixes the panel order in viewHolderList: font color, background color,
        // transparency.
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        //字体颜色改变回调
        fontColorVH.onSelectedTextColor = { textColor ->
            if (textColor == Color.WHITE) {
                // Choosing white (Color.WHITE) is mapped to the widget's default tint, so both the
                // bean and the preview get #C7D3FF instead of pure white.
                val color = Color.parseColor("#C7D3FF")
                // Below API S this branch leaves the preview unchanged and shows no toast, but the
                // bean is still updated in the next step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //只有安卓12及以上支持大小组件
                    setFontColor(color)
                }
                widgetCustomBean.fontColor = color
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //只有安卓12及以上支持大小组件
                    setFontColor(textColor)
                } else {
                    // On older devices the preview keeps its colors, yet textColor is still
                    // recorded in the bean just after this.
                    Toast.makeText(context, "当前设备安卓版本过低，不支持自定义颜色", Toast.LENGTH_SHORT).show()
                }

                //更新当前自定义的字体颜色
                widgetCustomBean.fontColor = textColor
            }
        }
        //背景颜色改变回调
        bgColorVH.onSelectedBg = { colorBgMode ->
            setSelectedBgByDefaultColor(
                context,
                colorBgMode,
                "#010101",
                binding.ivBgImg
            )
        }
        //透明背景变化回调
        transparentBgVH.transparentBgChange = { isTransparentBg ->
            this.isTransparentBg(isTransparentBg, binding.ivBgImg)
        }
    }

    /**
     * 修改字体颜色
     * */
    fun setFontColor(color: Int) {
        // The dial is tinted with drawableToBitmap, while the hour and minute hands use
        // drawableHandToBitmap. Each bitmap is wrapped in an Icon, because AnalogClock's Icon
        // setters exist only from API 31, which matches the callers' SDK S guard.
        val dialIcon =
            drawableToBitmap(context, R.drawable.dial, color)
        binding.analogClock.setDial(Icon.createWithBitmap(dialIcon))

        val handHour =
            drawableHandToBitmap(context, R.drawable.hand_hour, color)
        binding.analogClock.setHourHand(Icon.createWithBitmap(handHour))

        val handMin =
            drawableHandToBitmap(context, R.drawable.hand_min, color)
        binding.analogClock.setMinuteHand(Icon.createWithBitmap(handMin))
    }
}
