/*
 * Shows an answer-book widget. Tapping the preview picks a random answer from AnswersBookInfo,
 * shows it and plays an animation. bindCustomVH() connects a font color control and a transparent
 * background toggle, and both write their choices into widgetCustomBean. initDefaultConfig()
 * applies the base defaults and then its own background and font colors.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.widgetVH

import android.graphics.Color
import android.util.Log
import android.view.animation.AnimationUtils
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.databinding.ItemAnswerBookWidgetBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseWidgetVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.FontColorVH
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH.TransparentBgVH
import com.prirovio.fundesktopcomponent.deskComponent.bean.getRandomIndex
import com.prirovio.fundesktopcomponent.deskComponent.component.AnswersBookInfo
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity

/**
 *  神奇答案书
 */
class AnswerBookVH(
    val context: WidgetCustomActivity,
    widgetType: String = "002",
    val binding: ItemAnswerBookWidgetBinding,
) : BaseWidgetVH(widgetType, binding.root) {
    /**
     * Index of the answer last shown, passed to getRandomIndex() on each tap. -1 means no answer
     * has been shown yet.
     */
    private var lastIndex = -1

    override fun bind() {
        super.bind()
        // The answers are loaded once per bind and captured by the click listener.
        val answers = AnswersBookInfo.loadData()
        binding.rlItem.setOnClickListener {
            //仅当前编辑的组件为答案书时响应点击
            if (context.currentWidgetVH !is AnswerBookVH) return@setOnClickListener
            val randomIndex = answers.size.getRandomIndex(lastIndex)
            // Guards against an empty list or an out-of-range index. In that case the old text
            // stays, but the animation still plays.
            if (answers.size != 0 && randomIndex < answers.size) {
                binding.tvAnswer.text = answers[randomIndex]
                lastIndex = randomIndex
            }
            val animation = AnimationUtils.loadAnimation(context, R.anim.answers_book_anim)
            binding.tvAnswer.startAnimation(animation)
        }
    }


    fun bindCustomVH(
        fontColorVH: FontColorVH,
        transparentBgVH: TransparentBgVH
    ) {
        fontColorVH.defaultColor = widgetCustomBean.fontColor
        transparentBgVH.defaultCheck = widgetCustomBean.isBgTransparent

        this.transparentBgVH = transparentBgVH
        //添加自定义控件
        if (viewHolderList == null) {
            viewHolderList = ArrayList()
        } else {
            viewHolderList?.clear()
        }
        viewHolderList?.add(fontColorVH)
        viewHolderList?.add(transparentBgVH)
        //设置监听
        fontColorVH.onSelectedTextColor = { textColor ->
            if (textColor == 0xFFFFFFFF.toInt()) { //代表未设置颜色时的默认颜色
                binding.tvAnswer.setTextColor(Color.parseColor("#E4D38E"))
                widgetCustomBean.fontColor = Color.parseColor("#E4D38E")
            } else {
                Log.e(TAG, "initCustomItem: $textColor")
                binding.tvAnswer.setTextColor(textColor)
                widgetCustomBean.fontColor = textColor
            }
        }

        transparentBgVH.transparentBgChange = { isTransparent ->
            /* 实现此类控件专用的透明背景的方法 */
            isTransparentBg(isTransparent, binding.ivBgDefault)
        }
    }

    /**
     * The base defaults are applied first, so the two colors set here override them.
     */
    override fun initDefaultConfig(widgetCustomBean: WidgetCustomBean) {
        super.initDefaultConfig(widgetCustomBean)
        widgetCustomBean.bgColor = Color.parseColor("#242933")
        widgetCustomBean.fontColor = Color.parseColor("#E4D38E")
    }
}
