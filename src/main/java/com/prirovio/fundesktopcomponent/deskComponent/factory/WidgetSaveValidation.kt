/*
 * Holds the result of a creator's save check: Success, or Failed with a message and an optional
 * recover action.
 */
package com.prirovio.fundesktopcomponent.deskComponent.factory

/**
 * 保存前校验结果；失败时给出提示和可选的补救动作
 */
sealed class WidgetSaveValidation {
    object Success : WidgetSaveValidation()

    class Failed(val message: String, val recover: (() -> Unit)? = null) : WidgetSaveValidation()
}
