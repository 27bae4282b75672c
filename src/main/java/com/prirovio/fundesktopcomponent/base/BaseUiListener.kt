/*
 * Adapts the QQ SDK IUiListener callbacks to three lambdas, each a no-op by default, so callers
 * pass only the outcomes they handle.
 */
package com.prirovio.fundesktopcomponent.base

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * QQ 分享/登录回调，按需传入各结果的处理
 */
class BaseUiListener(
    private val onComplete: (Any?) -> Unit = {},
    private val onError: (UiError) -> Unit = {},
    private val onCancel: () -> Unit = {},
) : IUiListener {
    override fun onComplete(response: Any?) = onComplete.invoke(response)
    override fun onError(error: UiError) = onError.invoke(error)
    override fun onCancel() = onCancel.invoke()
}
