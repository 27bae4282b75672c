/*
 * Lets the user pick a 12- or 24-hour clock by tapping one of two labels. The chosen label is
 * shown in bold, and the viewChoice indicator slides under it through a translationX animation.
 * The owner sets defaultTimeFormat before bind(). bind() applies that value, reports it through
 * timeFormatChange, and then installs click listeners that switch the value and report it again.
 * Each listener acts only when the value really changes, so tapping the label that is already
 * selected does nothing.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.view.animation.DecelerateInterpolator
import com.prirovio.fundesktopcomponent.databinding.CustomItemTimeFormatBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 时钟的显示格式,12 或 24
 */
class TimeFormatVH(var binding: CustomItemTimeFormatBinding) :
    BaseViewHolder(binding.root) {
    var defaultTimeFormat = 12     //默认显示12小时格式
    /**
     * Receives 12 or 24, once from bind() and again on each real switch. While it is null, nobody
     * is told.
     */
    var timeFormatChange: ((Int) -> Unit)? = null

    override fun bind() {
        if (defaultTimeFormat == 12) {
            binding.tvFormat12.typeface = Typeface.DEFAULT_BOLD // 设置为加粗
            binding.tvFormat24.typeface = Typeface.DEFAULT // 取消加粗样式
        } else {
            binding.tvFormat12.typeface = Typeface.DEFAULT // 取消加粗样式
            binding.tvFormat24.typeface = Typeface.DEFAULT_BOLD // 设置为加粗
            // A starting value of 24 slides the indicator quickly (100 ms instead of 300) from 0
            // to the 24 label's width minus 4. For example, a width of 120 gives 116.
            val animator = ObjectAnimator.ofFloat(
                binding.viewChoice, "translationX",
                0f, binding.tvFormat24.width.toFloat() - 4
            ) // 从X轴0移动到目标位置
            animator.interpolator = DecelerateInterpolator() // 设置插值器
            animator.duration = 100 // 动画持续时间
            animator.start()
        }
        // Reports the starting value, so the listener learns the current format even if the user
        // never taps.
        timeFormatChange?.invoke(defaultTimeFormat)
        binding.tvFormat12.setOnClickListener {
            if (defaultTimeFormat == 24) {
                // Slides back to 0, starting from the 12 label's width rather than from the offset
                // used when moving right.
                val animator = ObjectAnimator.ofFloat(
                    binding.viewChoice, "translationX",
                    binding.tvFormat12.width.toFloat(), 0f
                ) // 从目标位置移动回X轴0
                animator.interpolator = DecelerateInterpolator() // 设置插值器
                animator.duration = 300 // 动画持续时间
                animator.start()
                binding.tvFormat12.typeface = Typeface.DEFAULT_BOLD // 设置为加粗
                binding.tvFormat24.typeface = Typeface.DEFAULT // 取消加粗样式
                // The state is updated after the visuals change and is then reported.
                defaultTimeFormat = 12
                timeFormatChange?.invoke(defaultTimeFormat)
            }
        }
        binding.tvFormat24.setOnClickListener {
            if (defaultTimeFormat == 12) {
                val animator = ObjectAnimator.ofFloat(
                    binding.viewChoice, "translationX",
                    0f, binding.tvFormat24.width.toFloat() - 4
                ) // 从X轴0移动到目标位置
                animator.interpolator = DecelerateInterpolator() // 设置插值器
                animator.duration = 300 // 动画持续时间
                animator.start()
                binding.tvFormat12.typeface = Typeface.DEFAULT // 取消加粗样式
                binding.tvFormat24.typeface = Typeface.DEFAULT_BOLD // 设置为加粗
                defaultTimeFormat = 24
                timeFormatChange?.invoke(defaultTimeFormat)
            }
        }
    }
}
