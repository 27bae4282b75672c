/*
 * Binds a seek bar to a temperature from 16 to 30 degrees. bind positions the bar from nowValue.
 * Each later move rewrites nowValue and the label, then reports the new string through
 * temperatureChange.
 */
package com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.customVH

import android.widget.SeekBar
import com.prirovio.fundesktopcomponent.databinding.CustomItemTemperatureBinding
import com.prirovio.fundesktopcomponent.deskComponent.adapter.viewholder.base.BaseViewHolder

/**
 * 空调温度：16℃ 到 30℃
 */
class TemperatureVH(val binding: CustomItemTemperatureBinding) : BaseViewHolder(binding.root) {
    var nowValue: String = "23"
    var temperatureChange: ((String) -> Unit)? = null

    override fun bind() {
        // The listener is dropped before max and progress change, so setting them during bind does
        // not fire temperatureChange.
        binding.seekBar.setOnSeekBarChangeListener(null)
        binding.seekBar.max = MAX - MIN
        // A non-numeric nowValue falls back to 23, giving progress 7. A value outside the range is
        // clamped, so "35" gives 19, which is coerced to 14.
        binding.seekBar.progress = ((nowValue.toIntOrNull() ?: 23) - MIN).coerceIn(0, MAX - MIN)
        binding.tvTemperature.text = "$nowValue℃"
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                nowValue = (MIN + progress).toString()
                binding.tvTemperature.text = "$nowValue℃"
                temperatureChange?.invoke(nowValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    companion object {
        private const val MIN = 16
        private const val MAX = 30
    }
}
