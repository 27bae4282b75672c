/*
 * Builds a large flip-clock widget preview that shows the lunar date, fills the hour and minute
 * flippers from adapters and sets how often each one flips. It also schedules the first flips so
 * they land on the next minute and hour boundary. All pending flips sit on one main-thread
 * handler. bind clears that handler before it schedules anything, and the lifecycle observer
 * clears it when the activity is destroyed. bindCustomVH seeds the customization view holders from
 * widgetCustomBean and installs callbacks that restyle the views and write each choice back to the
 * bean. initDefaultConfig sets the 12-hour format and this widget's default colors.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.prirovio.fundesktopcomponent.databinding.ItemClockFlipPageBigWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.ClockViewFlipperAdapter
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TimeFormatVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.util.LunarCalender
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClockFlipPageBigVH(
    val context: WidgetCustomActivity,
    widgetType: String = "009",
    val binding: ItemClockFlipPageBigWidgetBinding
) : BaseBigWidgetVH(widgetType, binding.root) {
    /**
     * Kept as fields so the font-color and time-format callbacks set in bindCustomVH can restyle
     * the flippers after bind has run.
     */
    private var hourAdapter: ClockViewFlipperAdapter? = null
    private var minAdapter: ClockViewFlipperAdapter? = null

    /**
     * This is the list handed to hourAdapter. The time-format callback clears and refills it in
     * place, then notifies hourAdapter.
     */
    private var hourDataList: ArrayList<String>? = null
    /**
     * Uses the main looper because the posted runnables call showNext and startFlipping on views.
     */
    private val flipHandler = Handler(Looper.getMainLooper())

    init {
        // Flips still pending when the screen closes are dropped with it.
        context.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = flipHandler.removeCallbacksAndMessages(null)
        })
    }

    override fun bind() {
        super.bind()
        // Drops flips posted by an earlier bind and stops both flippers, so rebinding does not
        // stack a second set of timers on the first.
        flipHandler.removeCallbacksAndMessages(null)
        binding.avfMin.stopFlipping()
        binding.avfHour.stopFlipping()
        //显示日期
        val c: Calendar = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month passed to getLunarString.
        val month = c.get(Calendar.MONTH) + 1
        val day_month = c.get(Calendar.DAY_OF_MONTH)
        val lunarString = LunarCalender().getLunarString(year, month, day_month)
        binding.tvLunar.text = lunarString
        //minute
        minAdapter = ClockViewFlipperAdapter(context, getMinuteDataList())
        minAdapter?.setTextColor(widgetCustomBean.fontColor)
        binding.avfMin.adapter = minAdapter
        //hour
        hourDataList = ArrayList(getHourDataList(widgetCustomBean.timeFormat))
        hourAdapter = ClockViewFlipperAdapter(context, hourDataList!!)
        hourAdapter?.setTextColor(widgetCustomBean.fontColor)
        binding.avfHour.adapter = hourAdapter
        //update top text
        binding.textUp.setTextColor(widgetCustomBean.fontColor)
        binding.textDown.setTextColor(widgetCustomBean.fontColor)

        // Flip intervals are in milliseconds: 60,000 ms for the minute flipper and 3,600,000 ms
        // for the hour flipper.
        val minFlipTime = 60 * 1000 //60 seconds
        binding.avfMin.flipInterval = minFlipTime
        val hourFlipTime = 60 * 60 * 1000
        binding.avfHour.flipInterval = hourFlipTime

        //进行刷新等操作
        val nowTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).let { sdf ->
            sdf.timeZone = TimeZone.getDefault()
            sdf.format(Date(System.currentTimeMillis()))
        }
        Log.e(TAG, "bindCustomVH: nowTime = $nowTime")
        // The "HH:mm:ss" pattern normally yields three parts, and the size check keeps the index
        // reads below from running on any other result.
        val timeCutList = nowTime.split(":")
        if (timeCutList.size == 3) {
            // The hour is in 24-hour form, so values above 11 mean PM. At 13:05 textUp shows "PM"
            // and textDown shows "AM".
            val hour = timeCutList[0]
            val minute = timeCutList[1]
            val second = timeCutList[2]

            //update top text
            if (hour.toInt() > 11) {
                binding.textUp.text = "PM"
                binding.textDown.text = "AM"
            } else {
                binding.textUp.text = "AM"
                binding.textDown.text = "PM"
            }

            // Seconds left until the next minute starts; at 10:15:42 this is 18.
            val minuteToSecond = (60 - second.toInt())
            if (minuteToSecond == 0) {
                binding.avfMin.startFlipping()
            } else {
                // After the wait, showNext advances to the new minute, and startFlipping then
                // moves on every 60 s from that boundary.
                flipHandler.postDelayed({
                    Log.e(TAG, "bind: 开始计时")
                    binding.avfMin.showNext()
                    binding.avfMin.startFlipping()
                }, minuteToSecond * 1000L)
            }

            // Whole minutes left in the hour, with the seconds subtracted from the delay. At
            // 10:15:42 the delay is 45 min less 42 s, so the hour flips at 11:00:00.
            val hourN = (60 - minute.toInt())
            if (hourN == 0) {
                binding.avfHour.startFlipping()
            } else {
                // Same pattern as the minute flipper: advance once at the top of the hour, then
                // flip hourly.
                flipHandler.postDelayed({
                    binding.avfHour.showNext()
                    binding.avfHour.startFlipping()
                }, hourN * 60 * 1000L - second.toInt() * 1000L)
            }
        }
    }

    /**
     * Seeds each customization holder with the current bean values and keeps the background and
     * transparency holders. It rebuilds viewHolderList in the order time format, font color,
     * background, transparency, then installs one callback per holder.
     */
    fun bindCustomVH(
        timeFormatVH: TimeFormatVH,
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        //初始化背景选择信息
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        timeFormatVH.defaultTimeFormat = widgetCustomBean.timeFormat

        //初始化相关变量
        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH
        // The existing list is reused and cleared, so repeated calls do not add the holders twice.
        if (viewHolderList == null) viewHolderList = ArrayList()
        else viewHolderList?.clear()
        //加入所有viewHolder
        viewHolderList?.add(timeFormatVH)
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // Only the hour data depends on the format. The list is regenerated for the new format,
        // the hour adapter is notified, and the format is saved to the bean.
        timeFormatVH.timeFormatChange = { timeFormat ->
            hourDataList?.clear()
            hourDataList?.addAll(getHourDataList(timeFormat))
            hourAdapter?.notifyDataSetChanged()
            widgetCustomBean.timeFormat = timeFormat
        }

        //设置点击字体颜色回调
        fontColorVH.onSelectedTextColor = { color ->
            if (color == -1) {    //代表默认颜色
                // A color of -1 selects the default, which is the same white that
                // initDefaultConfig sets. It is stored in the bean like any other color.
                val defaultColor = Color.parseColor("#FFFFFF")
                binding.tvLunar.setTextColor(defaultColor)
                binding.tvDate.setTextColor(defaultColor)
                binding.textUp.setTextColor(defaultColor)
                binding.textDown.setTextColor(defaultColor)
                hourAdapter?.setTextColor(defaultColor)
                minAdapter?.setTextColor(defaultColor)
                widgetCustomBean.fontColor = defaultColor
            } else {  //其他颜色
                Log.e(TAG, "initCustomItem: $color")
                binding.tvLunar.setTextColor(color)
                binding.tvDate.setTextColor(color)
                binding.textUp.setTextColor(color)
                binding.textDown.setTextColor(color)
                hourAdapter?.setTextColor(color)
                minAdapter?.setTextColor(color)
                widgetCustomBean.fontColor = color
            }
        }

        //选择背景颜色或图片
        bgColorVH.onSelectedBg = { selectedBg ->
            setSelectedBgByDefaultColor(
                context,
                selectedBg,
                "#000000",
                binding.ivBgImg
            )
        }

        //是否为透明背景
        transparentBgVH.transparentBgChange = { isTransparent ->
            isTransparentBg(
                isTransparent, binding.ivBgImg
            )
        }
    }

    /**
     * Runs after the base defaults are set and overrides the format, font color and background
     * color for this widget.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.timeFormat = 12
        //初始化时间字体颜色
        widgetCustomBean.fontColor = Color.parseColor("#FFFFFF")
        widgetCustomBean.bgColor = Color.parseColor("#000000")
    }
}
