package com.prirovio.fundesktopcomponent.util

/**
 * EventBus 通用通知，result 取 Constant 中的事件码（悬浮条为 1/0）
 */
class EventBusNotifyEvent(val result: Int, val code: String? = null)
