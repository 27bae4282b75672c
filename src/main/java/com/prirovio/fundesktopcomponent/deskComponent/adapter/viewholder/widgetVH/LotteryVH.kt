/*
 * Binds the lottery widget card on the customization screen and connects it to the background
 * holders. bind opens LotteryActivity on tap. bindCustomVH seeds the background-color and
 * transparency holders from widgetCustomBean and registers them in viewHolderList. It also
 * installs callbacks that apply later choices to ivBgImg. initDefaultConfig sets #FFE2AE as the
 * default color, the same fallback passed when a background is picked.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.content.Intent
import android.graphics.Color
import androidx.core.view.isVisible
import com.prirovio.fundesktopcomponent.databinding.ItemLotteryWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.BgColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.component.LotteryActivity
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

class LotteryVH(
    val context: WidgetCustomActivity,
    widgetType: String = "012",
    val binding: ItemLotteryWidgetBinding
) : BaseWidgetVH(widgetType, binding.root) {

    override fun bind() {
        super.bind()
        binding.rlItem.setOnClickListener {
            // Taps do nothing unless the activity's current holder is a LotteryVH, so the lottery
            // screen opens only while this widget type is being customized.
            if (context.currentWidgetVH !is LotteryVH) {
                return@setOnClickListener
            }
            context.startActivity(Intent(context, LotteryActivity::class.java))
        }
    }

    fun bindCustomVH(bgColorVH: BgColorVH, transparentBgVH: TransparentBgVH) {
        bgColorVH.currentBgColor = widgetCustomBean.bgColor
        bgColorVH.currentBgImagePath = widgetCustomBean.bgImagePath
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.bgColorVH = bgColorVH
        this.transparentBgVH = transparentBgVH

        //设置依赖关系
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            //清空
            viewHolderList?.clear()
        }

        viewHolderList?.add(bgColorVH)
        viewHolderList?.add(transparentBgVH)


        // Picking a background makes the image visible and clears the transparency flag, so an
        // earlier transparent choice stops applying.
        this.bgColorVH?.onSelectedBg = { path ->
            binding.ivBgImg.isVisible = true
            widgetCustomBean.isBgTransparent = false
            setSelectedBgByDefaultColor(context, path, "#FFE2AE", binding.ivBgImg)
        }

        //透明背景选中变化
        transparentBgVH.transparentBgChange = { isCheck ->
            isTransparentBg(isCheck, binding.ivBgImg)
        }
    }


    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)

        widgetCustomBean.bgColor = Color.parseColor("#FFE2AE")
    }
}
