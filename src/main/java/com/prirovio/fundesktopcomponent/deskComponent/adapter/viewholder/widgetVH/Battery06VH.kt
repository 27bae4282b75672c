/*
 * Shows a battery widget with a percentage, a status label and a state image chosen from the
 * charging flag and the level, all read from the system BatteryManager. As in Battery05VH, bind()
 * and bindCustomVH() each end by reading the battery. The customization callbacks write font and
 * background choices into widgetCustomBean, whose starting colors come from initDefaultConfig().
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemBattery06WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class Battery06VH(
    val context: WidgetCustomActivity,
    widgetType: String = "048",
    val binding: ItemBattery06WidgetBinding,
) : BaseWidgetVH(widgetType, binding.root) {
    override fun bind() {
        super.bind()
        getBatteryInfoToShow()
    }

    /**
     * The pickers are seeded from the bean before their callbacks are set, so they open showing
     * the widget's saved colors and transparency.
     */
    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH,
    ) {
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        this.bgColorVH = bgColorVH
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.transparentBgVH = transparentBgVH

        // Clearing instead of recreating keeps one list holding just these three holders after
        // repeated calls.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // -1 means reset: the default used here is the same font color initDefaultConfig() stores.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                setFontColor(Color.parseColor("#4C0019"))
            } else {
                setFontColor(it)
            }
        }

        // The fallback background color matches the bgColor default below.
        bgColorVH.onSelectedBg = {
                setSelectedBgByDefaultColor(context, it, "#FFEF9B", binding.ivBgImg)
            }

        transparentBgVH.transparentBgChange = {
                isTransparentBg(it, binding.ivBgImg)
            }
        getBatteryInfoToShow()
    }

    /**
     * Updates both labels and records the color in the bean so later binds reuse it.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvBatteryValue.setTextColor(colorInt)
        binding.tvCharging.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.fontColor = Color.parseColor("#4C0019")
        widgetCustomBean.bgColor = Color.parseColor("#FFEF9B")
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getBatteryInfoToShow() {
        // With no BatteryManager available, the method returns without touching any view.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (batteryManager != null) {
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // FULL is treated like CHARGING, so a full battery shows the charging icon, label and
            // image.
            val isCharging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                    batteryStatus == BatteryManager.BATTERY_STATUS_FULL)

            Log.e(TAG, "batteryLevel: $batteryLevel  是否充电：$isCharging")
            // The percentage text is set before the state checks and does not depend on them, e.g.
            // "73%".
            binding.tvBatteryValue.text="$batteryLevel%"

            // When not charging, every level below 100 shows battery_06_50_img, whatever the
            // actual level.
            if(isCharging){
                binding.ivCharging.visibility=View.VISIBLE
                binding.tvCharging.text="充电中"
                binding.ivStateImg.setImageResource(R.mipmap.battery_06_charging_img)
            }else{
                // GONE removes the icon from layout entirely, unlike the INVISIBLE used in
                // Battery05VH.
                binding.ivCharging.visibility=View.GONE
                binding.tvCharging.text="剩余电量"
                binding.ivStateImg.setImageResource(R.mipmap.battery_06_50_img)
            }
            // This check runs after the charging branch, so at 100 the full image replaces
            // whichever image was just set, including the charging one; 99 while charging keeps
            // the charging image.
            if(batteryLevel==100){
                binding.ivStateImg.setImageResource(R.mipmap.battery_06_100_img)
            }
        }
    }

}
