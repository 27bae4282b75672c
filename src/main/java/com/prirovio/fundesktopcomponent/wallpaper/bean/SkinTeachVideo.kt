package com.prirovio.fundesktopcomponent.wallpaper.bean

/**
 * 教程视频，按 code 区分（lock_tutorial、permission、huawei_wallpaper、recharging_animation 等）
 */
data class SkinTeachVideo(
    val code: String? = null,
    val videoUrl: String? = null,
    val name: String? = null,
)
