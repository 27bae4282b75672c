package com.prirovio.fundesktopcomponent.util

/**
 * 收藏状态变化通知：collect 1 收藏，0 取消
 */
class EventBusCollectNotifyEvent(val type: Int, val position: Int, val collect: Int, val id: String? = null)
