/*
 * Shows the device's battery percentage as a progress bar and text with a charging icon, and lets
 * a customization screen recolor the text and change the background. The inherited
 * widgetCustomBean holds the settings: initDefaultConfig seeds it, and bindCustomVH copies its
 * values into three picker holders and installs callbacks that write choices back and repaint. The
 * battery is read once per getBatteryInfoToShow call, which bind and bindCustomVH both run last,
 * so the display changes only when one of them runs again.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.util.Log
import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemBattery02WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class Battery02VH : BaseWidgetVH {

    val context: WidgetCustomActivity
    val binding: ItemBattery02WidgetBinding

    /**
     * The widget type defaults to "044" and is passed with the binding's root view to the base
     * holder; the binding is kept for every later view update.
     */
    constructor(context: WidgetCustomActivity, widgetType: String = "044", binding: ItemBattery02WidgetBinding) : super(
        widgetType,
        binding.root
    ) {
        this.context = context
        this.binding = binding
    }


    /**
     * The base holder binds first, then the battery views are overwritten with a fresh reading.
     */
    override fun bind() {
        super.bind()
        getBatteryInfoToShow()
    }

    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        //背景属性
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // The list is reused across calls and cleared first, so binding twice does not leave
        // duplicate pickers in it.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // Picking white applies the widget's default font color, here the same #FFFFFF value; any
        // other color is applied as chosen.
        fontColorVH.onSelectedTextColor = { colorInt ->
            if (colorInt == Color.WHITE) {
                //选择白色时使用默认字色
                setFontColor(Color.parseColor("#FFFFFF"))
            } else {
                setFontColor(colorInt)
            }
        }

        // The fallback #5D9AF2 matches the default bgColor in initDefaultConfig, so change both
        // together.
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(context, selectedBg, "#5D9AF2", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = { isChecked ->
            isTransparentBg(isChecked, binding.ivBgImg)
        }

        getBatteryInfoToShow()

    }

    //前景属性
    fun setFontColor(colorInt: Int) {
        //只有电池值可以改变颜色
        binding.tvBatteryValue.setTextColor(colorInt)
        // Storing the color in the bean lets the next bindCustomVH start the font picker from it.
        widgetCustomBean.fontColor = colorInt
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        //前景设置
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        //背景设置
        widgetCustomBean.bgColor = Color.parseColor("#5D9AF2")
    }

    fun getBatteryInfoToShow() {
        val batteryManager =
            context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?

        batteryManager?.let {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // A full battery also counts as charging, so the icon stays visible after charging
            // completes.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL

            Log.e(getTAG(), "batteryLevel: $batteryLevel  是否充电：$isCharging")

            // Levels up to 20 get the red bar and 21 to 100 the yellow one, so 20 is red and 21 is
            // yellow; a value above 100 matches neither branch and keeps the previous drawable.
            if (batteryLevel <= 20) {
                binding.progressBarValue.progressDrawable =
                    context.getDrawable(R.drawable.progress_02_bg_red)
            } else if (batteryLevel <= 100) {
                binding.progressBarValue.progressDrawable =
                    context.getDrawable(R.drawable.progress_02_bg_yellow)
            }

            binding.progressBarValue.progress = batteryLevel
            binding.tvBatteryValue.text = "${batteryLevel}%"

            if (isCharging) {
                binding.ivCharging.visibility = View.VISIBLE
            } else {
                binding.ivCharging.visibility = View.GONE
            }
        }

    }

}
