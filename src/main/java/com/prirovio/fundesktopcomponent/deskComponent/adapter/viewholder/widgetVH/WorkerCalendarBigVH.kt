/*
 * Shows a week strip that counts down to Friday. bind reads today's weekday once from Calendar and
 * uses it to pick a status line, five day images and five labels. Each label pairs a weekday name
 * with a date from getDateArrayOfWeek, and the one slot for today gets the font colour at full
 * alpha. Weekdays show Monday to Friday, while weekends shift the strip to Wednesday through
 * Sunday. bindCustomVH wires the font, background and transparency editors to the shared
 * WidgetCustomBean, recolouring all six text views as edits arrive.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemWorkerCalendarBigWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseBigWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.getDateArrayOfWeek
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import java.util.Calendar

class WorkerCalendarBigVH(
    val context: WidgetCustomActivity,
    widgetType: String = "016",
    val binding: ItemWorkerCalendarBigWidgetBinding
    ) : BaseBigWidgetVH(widgetType,binding.root){
    override fun bind(){
        super.bind()
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so the literals 1 and 7 below
        // mean Sunday and Saturday, and MONDAY to THURSDAY are 2 to 5.
        var state = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        //处理状态文案
        val now = when(state){
            1,7->{
                "假期快乐"
            }
            Calendar.FRIDAY ->{
                "今天周五啦"
            }
            // FRIDAY is 6, so 6 - state gives the days left: Monday (2) reads 4 days and Thursday
            // (5) reads 1 day.
            2,3,4,5->{
                "距离周五，还有${6-state}天"
            }
            else -> { "" }
        }
        binding.tvStateInfo.text = now

        //处理背景图
        when (state){
            Calendar.FRIDAY ->{
                binding.image01.setImageResource(R.mipmap.worker_monday)
                binding.image02.setImageResource(R.mipmap.worker_tuesday)
                binding.image03.setImageResource(R.mipmap.worker_wednesday)
                binding.image04.setImageResource(R.mipmap.worker_thursday)
                binding.image05.setImageResource(R.mipmap.worker_friday)
            }
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY->{
                //全白色
                binding.image01.setImageResource(R.mipmap.worker_monday)
                binding.image02.setImageResource(R.mipmap.worker_tuesday)
                binding.image03.setImageResource(R.mipmap.worker_wednesday)
                binding.image04.setImageResource(R.mipmap.worker_thursday)
                binding.image05.setImageResource(R.mipmap.worker_friday)
            }
            // Weekend art starts at Wednesday so that the last two slots show Saturday and Sunday,
            // which lines up with the string2 labels.
            1,7->{
                binding.image01.setImageResource(R.mipmap.worker_wednesday)
                binding.image02.setImageResource(R.mipmap.worker_thursday)
                binding.image03.setImageResource(R.mipmap.worker_friday)
                binding.image04.setImageResource(R.mipmap.worker_saturday)
                binding.image05.setImageResource(R.mipmap.worker_sunday)
            }
        }

        // A fontColor of -1 is treated as unset and replaced by the same dark default that
        // initDefaultConfig writes.
        val color = if (widgetCustomBean.fontColor == -1) {
            Color.parseColor("#242933")
        }else{
            widgetCustomBean.fontColor
        }
        //显示不同天数白色部分
        when (state){
            // Only today's slot is given the font colour and full alpha here.
            Calendar.MONDAY->{
                binding.text01.setTextColor(color)
                binding.text01.alpha = 1.0f
            }
            Calendar.TUESDAY->{
                binding.text02.setTextColor(color)
                binding.text02.alpha = 1.0f
            }
            Calendar.WEDNESDAY->{
                binding.text03.setTextColor(color)
                binding.text03.alpha = 1.0f
            }
            Calendar.THURSDAY->{
                binding.text04.setTextColor(color)
                binding.text04.alpha = 1.0f
            }
            // On the weekend strip (周三 to 周日), Sunday falls in the fifth slot, the same slot
            // Friday uses on weekdays. Saturday falls fourth, which is why it lights text04.
            Calendar.FRIDAY,
            Calendar.SUNDAY->{
                binding.text05.setTextColor(color)
                binding.text05.alpha = 1.0f
            }
            Calendar.SATURDAY->{
                binding.text04.setTextColor(color)
                binding.text04.alpha = 1.0f
            }
        }

        //返回周一到周五的数组
        var weekArray:Array<String> = arrayOf()
        //定义工作日和周末的固定文案，各创建一个数组排列起来
        val string1 = arrayOf("周一","周二","周三","周四","周五")
        val string2 = arrayOf("周三","周四","周五","周六","周日")
        val string3 = arrayOf<String>()

        weekArray = when (state){
            Calendar.MONDAY,Calendar.TUESDAY,
            Calendar.WEDNESDAY,Calendar.THURSDAY,
            Calendar.FRIDAY -> string1
            // For an unexpected value, the empty string3 is chosen, and the size check below then
            // skips it.
            Calendar.SATURDAY,Calendar.SUNDAY -> string2
            else -> string3
        }
        //获取本周日期
        val dateOfWeek = getDateArrayOfWeek()
        // Both arrays must hold exactly five entries, or the labels are left as they are rather
        // than risk an index error. Each label puts the weekday name on one line and its date on
        // the next, for example 周一 over dateOfWeek[0].
        if (weekArray.size == 5 && dateOfWeek.size == 5){
            binding.text01.text = weekArray[0]+"\n"+dateOfWeek[0]
            binding.text02.text = weekArray[1]+"\n"+dateOfWeek[1]
            binding.text03.text = weekArray[2]+"\n"+dateOfWeek[2]
            binding.text04.text = weekArray[3]+"\n"+dateOfWeek[3]
            binding.text05.text = weekArray[4]+"\n"+dateOfWeek[4]
        }



    }
    fun bindCustomVH(
        fontColorVH: FontColorVH,
        bgColorVH: BgColorVH,
        transparentBgVH: TransparentBgVH
    ){
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent
        this.bgColorVH  = bgColorVH
        this.transparentBgVH = transparentBgVH
        // Clearing instead of recreating the list keeps repeated binds from duplicating editors.
        if (viewHolderList == null){
            viewHolderList = arrayListOf<BaseViewHolder>()
        }else{
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)

        // Reset (-1) maps to the same dark default that bind uses. Any colour picked here goes to
        // all six text views, not just today's slot, and is then saved in the bean.
        fontColorVH.onSelectedTextColor = {
            if (it == -1){
                val color = Color.parseColor("#242933")
                binding.tvStateInfo.setTextColor(color)
                binding.text01.setTextColor(color)
                binding.text02.setTextColor(color)
                binding.text03.setTextColor(color)
                binding.text04.setTextColor(color)
                binding.text05.setTextColor(color)
                widgetCustomBean.fontColor = color
            }else{
                Log.e(TAG, "initCustomItem: $it" )
                binding.tvStateInfo.setTextColor(it)
                binding.text01.setTextColor(it)
                binding.text02.setTextColor(it)
                binding.text03.setTextColor(it)
                binding.text04.setTextColor(it)
                binding.text05.setTextColor(it)
                widgetCustomBean.fontColor  = it
            }

        }
        // #DDF5CE is the fallback passed to the base helper and matches the default background set
        // in initDefaultConfig.
        bgColorVH.onSelectedBg = {
            super.setSelectedBgByDefaultColor(context,it,"#DDF5CE",binding.imageBg)
        }
        transparentBgVH.transparentBgChange = {
            super.isTransparentBg(it,binding.imageBg)
        }


    }

    /**
     * Base defaults are applied first, and then the text and background colours are overridden.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.fontColor = Color.parseColor("#242933")
        widgetCustomBean.bgColor = Color.parseColor("#DDF5CE")
    }
}
