/*
 * Shows the device's battery percentage as a bar, a pie image and text, with a charging label, and
 * lets a customization screen recolor the text and change the background. initDefaultConfig seeds
 * the inherited widgetCustomBean; bindCustomVH hands its values to three picker holders and
 * installs callbacks that store choices back into it and repaint. Each getBatteryInfoToShow call
 * reads the battery once; bind and bindCustomVH both end with it, so the views refresh only when
 * one of those runs.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.util.Log
import android.view.View
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemBattery03WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.PieBitmap.PieBitmapCache

class Battery03VH : BaseWidgetVH {

    val context: WidgetCustomActivity
    val binding: ItemBattery03WidgetBinding

    /**
     * The widget type defaults to "045" and goes to the base holder with the binding's root view,
     * which is the view this holder manages.
     */
    constructor(context: WidgetCustomActivity, widgetType: String = "045", binding: ItemBattery03WidgetBinding) : super(
        widgetType,
        binding.root
    ) {
        this.context = context
        this.binding = binding
    }

    /**
     * Runs the base binding first, then replaces the battery views with a new reading.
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

        // Clearing the reused list keeps exactly the three pickers below in it even when
        // bindCustomVH is called again.
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // White maps to this widget's default font color #E3AB7A, so choosing white restores the
        // default instead of white text.
        fontColorVH.onSelectedTextColor = { colorInt ->
            if (colorInt == Color.WHITE) {
                //选择白色时使用默认字色
                setFontColor(Color.parseColor("#E3AB7A"))
            } else {
                setFontColor(colorInt)
            }
        }

        // The fallback #FFFFFF matches the default bgColor set in initDefaultConfig, so keep the
        // two in step.
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(context, selectedBg, "#FFFFFF", binding.ivBgImg)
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
        // Only the percentage text is recolored; saving the color in the bean lets the picker
        // reopen with it.
        widgetCustomBean.fontColor = colorInt
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        //前景设置
        widgetCustomBean.fontColor = Color.parseColor("#E3AB7A")
        //背景设置
        widgetCustomBean.bgColor = Color.parseColor("#FFFFFF")
    }

    fun getBatteryInfoToShow() {
        val batteryManager =
            context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?

        batteryManager?.let {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // Counting a full battery as charging keeps the label shown once charging finishes.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
            Log.e(getTAG(), "batteryLevel: $batteryLevel  是否充电：$isCharging")

            // Up to 20 uses the red bar, 21 to 100 the green one; for example 15 gives red and 80
            // green, while a level over 100 keeps whatever drawable was set before.
            if (batteryLevel <= 20) {
                binding.progressBarValue02.progressDrawable =
                    context.getDrawable(R.drawable.progress_03_bg_red)
            } else if (batteryLevel <= 100) {
                binding.progressBarValue02.progressDrawable =
                    context.getDrawable(R.drawable.progress_03_bg_green)
            }

            // The pie image is requested for the current level on every refresh, alongside the
            // bar, so both show the same value.
            binding.ivProgressBar.setImageBitmap(PieBitmapCache.getPieBitmap(context, 30, batteryLevel))

            binding.progressBarValue02.progress = batteryLevel
            binding.tvBatteryValue.text = "${batteryLevel}%"

            if (isCharging) {
                binding.tvCharging.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when charging stops.
                binding.tvCharging.visibility = View.INVISIBLE
            }
        }

    }


}
