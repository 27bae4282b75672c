/*
 * Process-wide holder of the display flag and the active configuration. Each update writes both
 * fields and then asks a connected accessibility service to schedule an overlay refresh.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.coordinator

import com.prirovio.fundesktopcomponent.keyboardskin.bean.KeyboardSkinConfig
import com.prirovio.fundesktopcomponent.keyboardskin.detector.KeyboardSkinAccessibilityService

/**
 * 键盘皮肤的显示状态与当前配置；更新后通知无障碍服务刷新覆盖层。
 */
object KeyboardSkinState {

    @Volatile
    var shouldDisplay: Boolean = false
        private set

    @Volatile
    var activeConfig: KeyboardSkinConfig? = null
        private set

    fun update(shouldDisplay: Boolean, config: KeyboardSkinConfig?) {
        this.shouldDisplay = shouldDisplay
        this.activeConfig = config
        // Both fields are written before this call, so the scheduled refresh reads the new config.
        KeyboardSkinAccessibilityService.refreshOverlayIfConnected()
    }

    fun clear() {
        update(shouldDisplay = false, config = null)
    }
}
