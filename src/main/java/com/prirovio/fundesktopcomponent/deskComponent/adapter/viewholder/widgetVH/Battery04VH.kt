/*
 * Shows the device's battery percentage as text with a charging icon and a status label, and lets
 * a customization screen recolor both texts and change the background. The inherited
 * widgetCustomBean carries the settings: initDefaultConfig seeds it, and bindCustomVH feeds its
 * values to three picker holders whose callbacks write choices back and repaint.
 * getBatteryInfoToShow takes one reading per call and runs at the end of both bind and
 * bindCustomVH, so nothing updates between those calls.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.util.Log
import android.view.View
import com.prirovio.fundesktopcomponent.databinding.ItemBattery04WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class Battery04VH : BaseWidgetVH {

    val context: WidgetCustomActivity
    val binding: ItemBattery04WidgetBinding

    /**
     * The widget type defaults to "046" and is handed with the binding's root view to the base
     * holder.
     */
    constructor(context: WidgetCustomActivity, widgetType: String = "046", binding: ItemBattery04WidgetBinding) : super(
        widgetType,
        binding.root
    ) {
        this.context = context
        this.binding = binding
    }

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

        // Creating the list once and clearing it on later calls keeps only the three current
        // pickers in it.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // White maps to the default font color #4F3B3D, so picking white resets the text to the
        // widget's default.
        fontColorVH.onSelectedTextColor = { colorInt ->
            if (colorInt == Color.WHITE) {
                //选择白色时使用默认字色
                setFontColor(Color.parseColor("#4F3B3D"))
            } else {
                setFontColor(colorInt)
            }
        }

        // The fallback #FFF5EF matches the default bgColor in initDefaultConfig; change both
        // together.
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(context, selectedBg, "#FFF5EF", binding.ivBgImg)
        }

        transparentBgVH.transparentBgChange = { isChecked ->
            isTransparentBg(isChecked, binding.ivBgImg)
        }

        getBatteryInfoToShow()

    }

    //前景属性
    fun setFontColor(colorInt: Int) {
        //电池值和电池状态文字跟随字色
        binding.tvBatteryValue.setTextColor(colorInt)
        binding.tvBatteryState.setTextColor(colorInt)
        // Saving the color in the bean lets the next bindCustomVH seed the font picker with it.
        widgetCustomBean.fontColor = colorInt
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        //前景设置
        widgetCustomBean.fontColor = Color.parseColor("#4F3B3D")
        //背景设置
        widgetCustomBean.bgColor = Color.parseColor("#FFF5EF")
    }

    /**
     * Unlike the other battery widgets, nothing here depends on the level beyond the text, so
     * there is no threshold check.
     */
    fun getBatteryInfoToShow() {
        val batteryManager =
            context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?

        batteryManager?.let {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // A full battery counts as charging, so the charging state stays shown after charging
            // ends.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
            Log.e(getTAG(), "batteryLevel: $batteryLevel  是否充电：$isCharging")


            binding.tvBatteryValue.text = "${batteryLevel}%"

            // Charging shows the icon and the "充电中" (charging) label; otherwise the icon turns
            // INVISIBLE, keeping its space, and the label reads "剩余电量" (remaining battery).
            if (isCharging) {
                binding.ivCharging.visibility = View.VISIBLE
                binding.tvBatteryState.text = "充电中"
            } else {
                binding.ivCharging.visibility = View.INVISIBLE
                binding.tvBatteryState.text = "剩余电量"
            }
        }

    }


}
