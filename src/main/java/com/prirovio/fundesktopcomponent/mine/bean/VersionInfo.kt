package com.prirovio.fundesktopcomponent.mine.bean

/**
 * 版本信息：appSort 大于本地 versionCode 时提示升级
 */
data class VersionInfo(
    val appSort: Int = 0,
    val apkUrl: String? = null,
    // 升级策略：1 = 强制升级
    val upgradeStrategy: Int? = 0,
    val upgradeCopywriting: String? = null,
)
