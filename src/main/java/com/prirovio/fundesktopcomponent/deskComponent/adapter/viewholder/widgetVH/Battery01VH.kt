/*
 * Displays a battery-level widget that reads the current capacity and charging state from the
 * system BatteryManager and puts one of six layouts into the item's frame: low (up to 20), mid (up
 * to 50) or high (up to 100), each in a charging and a non-charging variant. Both bind() and
 * bindCustomVH() end by calling getBatteryInfoToShow(), so the display is refreshed whenever the
 * item is bound or its customization panels are wired. The font, background and transparency
 * panels write their choices into widgetCustomBean. setFontColor pushes the stored font color onto
 * every layout inflated so far.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.util.Log
import android.view.LayoutInflater
import com.prirovio.fundesktopcomponent.databinding.Battery01100ChargingViewBinding
import com.prirovio.fundesktopcomponent.databinding.Battery01100ViewBinding
import com.prirovio.fundesktopcomponent.databinding.Battery0120ChargingViewBinding
import com.prirovio.fundesktopcomponent.databinding.Battery0120ViewBinding
import com.prirovio.fundesktopcomponent.databinding.Battery0150ChargingViewBinding
import com.prirovio.fundesktopcomponent.databinding.Battery0150ViewBinding
import com.prirovio.fundesktopcomponent.databinding.ItemBattery01WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.widget.MyToast

// 电池01
class Battery01VH(val context: WidgetCustomActivity, widgetType: String = "043",
                  val binding: ItemBattery01WidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * These six bindings are inflated lazily the first time their band and state is needed, then
     * cached and reused. At most one of them is attached to flLayout at a time, and the rest stay
     * null until first used.
     */
    var binding20 : Battery0120ViewBinding?=null
    var binding50 : Battery0150ViewBinding?=null
    var binding100 : Battery01100ViewBinding?=null

    var binding20Charging : Battery0120ChargingViewBinding?=null
    var binding50Charging : Battery0150ChargingViewBinding?=null
    var binding100Charging : Battery01100ChargingViewBinding?=null
    /**
     * Refreshes the battery display after the base binding has run, so the content matches the
     * device each time the item is bound.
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
        // Seeds each panel with the values already stored in widgetCustomBean, so the panels open
        // showing the current configuration.
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH
        // The list is reused rather than replaced, and clearing it keeps repeated calls from
        // adding the same three panels twice.
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)
        // 设置字体颜色
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                // A selection of -1 resets the text to the same dark default that
                // initDefaultConfig stores.
                setFontColor(Color.parseColor("#242933"))
            } else
                setFontColor(it)
        }
        // 设置选中背景
        bgColorVH.onSelectedBg = { bgColor->
            setSelectedBgByDefaultColor(context, bgColor,"#FFE13C", binding.ivBgImg)
        }

        // 是否透明背景
        transparentBgVH.transparentBgChange = { isChange->
            isTransparentBg(isChange, binding.ivBgImg)
        }
        // 初始化
        getBatteryInfoToShow()
    }

    fun setFontColor(colorInt: Int) {
        // Applies the color to cached layouts that are not currently shown as well. A layout
        // attached on a later refresh then already has the chosen color.
        binding20?.tvBatteryValue?.setTextColor(colorInt)
        binding50?.tvBatteryValue?.setTextColor(colorInt)
        binding100?.tvBatteryValue?.setTextColor(colorInt)

        binding20Charging?.tvBatteryValue?.setTextColor(colorInt)
        binding50Charging?.tvBatteryValue?.setTextColor(colorInt)
        binding100Charging?.tvBatteryValue?.setTextColor(colorInt)

        // Saving the color here lets getBatteryInfoToShow reapply it after each refresh.
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * The background default matches the fallback color passed in onSelectedBg, so choosing the
     * default background keeps the same yellow.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#FFE13C")
    }

    fun getBatteryInfoToShow() {
        // The result is cast to a nullable type so that a missing service is sent to the fallback
        // branch below.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (batteryManager != null) {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)//电池的百分比
            val batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)//电池状态
            // A full battery still counts as charging, so a device that is plugged in and at 100
            // shows the charging layout.
            val isCharging =  batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL //电池是否在充电。

            Log.e(TAG, "batteryLevel: $batteryLevel  是否充电：$isCharging")

            // 是否显示充电状态
            if (isCharging) {
                // Clearing the frame first keeps only one band layout attached. It also detaches
                // any cached root before it is added again, because a view that still has a parent
                // cannot be added a second time.
                binding.flLayout.removeAllViews()
                // The bands are checked in ascending order, so the first match wins. For example,
                // 35 fails the check for 20 and passes the check for 50, so the mid layout shows
                // 35 on its progress bar and the text "35%".
                when {
                    batteryLevel <= 20 -> {
                        if (binding20Charging == null)
                            // The layout is inflated with attachToRoot set to false so it takes
                            // flLayout's layout params, and it is then added by hand below.
                            binding20Charging = Battery0120ChargingViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding20Charging?.progressBarValue?.progress = batteryLevel
                        binding20Charging?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding20Charging?.root)
                    }
                    batteryLevel <= 50 -> {
                        if (binding50Charging == null)
                            binding50Charging = Battery0150ChargingViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding50Charging?.progressBarValue?.progress = batteryLevel
                        binding50Charging?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding50Charging?.root)
                    }
                    batteryLevel <= 100 -> {
                        if (binding100Charging == null)
                            binding100Charging = Battery01100ChargingViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding100Charging?.progressBarValue?.progress = batteryLevel
                        binding100Charging?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding100Charging?.root)
                    }
                }
            }else {
                binding.flLayout.removeAllViews()
                // Uses the same banding as the charging branch, but with the non-charging layouts.
                when {
                    batteryLevel <= 20 -> {
                        if (binding20 == null)
                            binding20 = Battery0120ViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding20?.progressBarValue?.progress = batteryLevel
                        binding20?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding20?.root)
                    }
                    batteryLevel <= 50 -> {
                        if (binding50 == null)
                            binding50 = Battery0150ViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding50?.progressBarValue?.progress = batteryLevel
                        binding50?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding50?.root)
                    }
                    batteryLevel <= 100 -> {
                        if (binding100 == null)
                            binding100 = Battery01100ViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
                        binding100?.progressBarValue?.progress = batteryLevel
                        binding100?.tvBatteryValue?.text = "$batteryLevel%"
                        // 添加子布局
                        binding.flLayout.addView(binding100?.root)
                    }
                }
            }

        } else {
            binding.flLayout.removeAllViews()
            // If no BatteryManager is available, a toast is shown and the low layout is used as a
            // placeholder without setting a level.
            MyToast(context, "无法获取电池电量").show()
            if (binding20 == null)
                binding20 = Battery0120ViewBinding.inflate(LayoutInflater.from(context), binding.flLayout, false)
            // 添加子布局
            binding.flLayout.addView(binding20?.root)
        }
        // Runs after every branch, so a layout inflated during this refresh also gets the stored
        // font color.
        setFontColor(widgetCustomBean.fontColor)

    }


}
