/*
 * Shows a battery widget that reads the charge level and charging status from the system
 * BatteryManager and draws the level as a ring bitmap, with a percentage and a status label.
 * bind() and bindCustomVH() both end by reading the battery, so the display is refreshed whenever
 * the holder is rebound or its customization pickers are attached. bindCustomVH() seeds the font,
 * background and transparency pickers from widgetCustomBean and installs callbacks that write the
 * user's choices back into that same bean, whose starting colors come from initDefaultConfig().
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Context
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import com.prirovio.fundesktopcomponent.databinding.ItemBattery05WidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.PieBitmap.PieBitmapCache

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class Battery05VH(
    val context: WidgetCustomActivity,
    widgetType: String = "047",
    val binding: ItemBattery05WidgetBinding,
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Each rebind re-reads the battery, so the level and charging state are current every time the
     * holder is bound.
     */
    override fun bind() {
        super.bind()
        getBatteryInfoToShow()
    }

    /**
     * Each picker is first given the bean's current value so it opens on the widget's present
     * state; then its callback is set to update this widget's views and the bean.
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

        // The existing list is reused by clearing it, so repeated calls hold exactly these three
        // holders, in font, background, transparency order.
        if (viewHolderList == null) {
            viewHolderList = arrayListOf()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // A value of -1 restores the default font color, the same value initDefaultConfig()
        // stores; any other value is applied as given.
        fontColorVH.onSelectedTextColor = {
            if (it == -1) {
                setFontColor(Color.parseColor("#8595E9"))
            } else {
                setFontColor(it)
            }
        }

        // The fallback color passed here matches the default bgColor set in initDefaultConfig().
        bgColorVH.onSelectedBg = {
                setSelectedBgByDefaultColor(context, it, "#B8C2F2", binding.ivBgImg)
            }

        transparentBgVH.transparentBgChange = {
                isTransparentBg(it, binding.ivBgImg)
            }
        getBatteryInfoToShow()
    }

    /**
     * Colors both text views and stores the color in widgetCustomBean, so the bean and the next
     * bindCustomVH() agree with what is shown.
     */
    fun setFontColor(colorInt: Int) {
        binding.tvBatteryValue.setTextColor(colorInt)
        binding.tvCharging.setTextColor(colorInt)
        widgetCustomBean.fontColor = colorInt
    }

    /**
     * Starting colors for a new widget; the ring color used above 20% is the same value as this
     * default font color.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        widgetCustomBean.fontColor = Color.parseColor("#8595E9")
        widgetCustomBean.bgColor = Color.parseColor("#B8C2F2")
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getBatteryInfoToShow() {
        // If the service is null, every view keeps its previous content.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (batteryManager != null) {
            // CAPACITY is the remaining charge as a percentage; getIntProperty needs API 21, which
            // is why the class and this method carry RequiresApi(LOLLIPOP).
            val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            val batteryStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
            // A FULL status also counts as charging, so it shows the charging icon and label.
            val isCharging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                    batteryStatus == BatteryManager.BATTERY_STATUS_FULL)

            Log.e(TAG, "batteryLevel: $batteryLevel  是否充电：$isCharging")
            // Levels up to 20 get one ring color and 21 to 100 another; a value above 100 matches
            // neither branch and leaves the previous ring bitmap in place. For example, 15 selects
            // the first color and 60 the second, and in both cases the level itself is passed on
            // to getRingBitmap.
            when {
                batteryLevel <= 20 -> {
                    binding.ivProgressBar.setImageBitmap(
                        PieBitmapCache.getRingBitmap(
                            context,
                            82,
                            batteryLevel,
                            "#FF0000"
                        )
                    )
                }
                batteryLevel<=100->{
                    binding.ivProgressBar.setImageBitmap(
                        PieBitmapCache.getRingBitmap(
                            context,
                            82,
                            batteryLevel,
                            "#8595E9"
                        )
                    )
                }
            }
            binding.tvBatteryValue.text="$batteryLevel%"
            if(isCharging){
                binding.ivCharging.visibility=View.VISIBLE
                binding.tvCharging.text="充电中"
            }else{
                // INVISIBLE keeps the icon's layout space reserved while hiding it.
                binding.ivCharging.visibility=View.INVISIBLE
                binding.tvCharging.text="剩余电量"
            }
        }
    }

}
