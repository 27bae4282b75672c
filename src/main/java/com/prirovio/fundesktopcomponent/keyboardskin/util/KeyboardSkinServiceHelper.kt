/*
 * Reloads the stored config and pushes it, together with its enabled flag, into KeyboardSkinState.
 * restoreIfNeeded is the same call.
 */
package com.prirovio.fundesktopcomponent.keyboardskin.util

import android.content.Context
import com.prirovio.fundesktopcomponent.keyboardskin.coordinator.KeyboardSkinState
import com.prirovio.fundesktopcomponent.keyboardskin.store.KeyboardSkinConfigStore

/**
 * 把存储的键盘皮肤配置交给 KeyboardSkinState，由无障碍服务刷新覆盖层。
 */
object KeyboardSkinServiceHelper {

    fun restoreIfNeeded(ctx: Context) = syncAfterConfigChange(ctx)

    fun syncAfterConfigChange(ctx: Context) {
        // The store is read and parsed twice here. A missing or unparsable config yields (false,
        // null).
        KeyboardSkinState.update(KeyboardSkinConfigStore.hasEnabled(ctx), KeyboardSkinConfigStore.load(ctx))
    }
}
