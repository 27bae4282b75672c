/*
 * Fortune-drawing screen. A tap shakes the box, and after the shake a random entry from
 * LotteryInfo's list is shown, different from the last one. The result panel's button closes the
 * screen.
 */
package com.prirovio.fundesktopcomponent.deskComponent.component

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.RotateAnimation
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivityLotteryBinding
import com.prirovio.fundesktopcomponent.deskComponent.bean.getRandomIndex

/**
 * 求签：摇动签筒后显示一支签文
 */
class LotteryActivity : BaseActivity() {
    private lateinit var binding: ActivityLotteryBinding
    /**
     * -1 matches no index, so the first draw may pick any entry.
     */
    private var lastIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLotteryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.llLotteryEnd.visibility = View.GONE
        binding.ivClickLottery.setOnClickListener { draw() }
        binding.ivGetGoodLucky.setOnClickListener { finish() }
    }

    private fun draw() {
        // Disabled until the result is shown, so taps during the shake cannot start a second draw.
        binding.ivClickLottery.isEnabled = false
        // Swings plus or minus 8 degrees around the bottom centre. At 150 ms played 6 times (5
        // repeats), it lasts 900 ms, matching the delay below.
        binding.ivLotteryBox.startAnimation(RotateAnimation(-8f, 8f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 1f).apply {
            duration = 150
            repeatCount = 5
            repeatMode = RotateAnimation.REVERSE
        })
        Handler(Looper.getMainLooper()).postDelayed({
            val list = LotteryInfo.loadData()
            lastIndex = list.size.getRandomIndex(lastIndex)
            binding.lucky.text = list[lastIndex]
            binding.llLotteryEnd.visibility = View.VISIBLE
            binding.ivClickLottery.isEnabled = true
        }, 900)
    }
}
