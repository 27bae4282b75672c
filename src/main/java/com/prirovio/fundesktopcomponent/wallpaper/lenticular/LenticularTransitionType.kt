/*
 * Lists four frame transitions, each with a string resource for its title and an enabled flag; all
 * four pass enabled = true.
 */
package com.prirovio.fundesktopcomponent.wallpaper.lenticular

import androidx.annotation.StringRes
import com.prirovio.fundesktopcomponent.R

/** 光栅壁纸帧切换效果；enabled 为 false 的选项在弹窗里显示“敬请期待”。 */
enum class LenticularTransitionType(@StringRes val titleResId: Int, val enabled: Boolean) {
    CROSSFADE(R.string.lenticular_transition_crossfade, true),
    VERTICAL_GLASS(R.string.lenticular_transition_vertical_glass, true),
    SLIDE(R.string.lenticular_transition_slide, true),
    LENTICULAR_LENS(R.string.lenticular_transition_lenticular_lens, true),
}
