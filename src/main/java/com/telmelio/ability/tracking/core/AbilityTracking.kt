package com.telmelio.ability.tracking.core

/**
 * 进程级门面：持有唯一的 [TrackingEngine]，自动埋点与 App 接入都经由这里拿到引擎。
 */
object AbilityTracking {
    private val engine = TrackingEngine()

    internal fun engine(): TrackingEngine = engine

    /** 自动埋点 Runtime 注册为生命周期宿主，随 SDK 启用/停用挂接或撤下 Hook。 */
    internal fun setAutoTrackLifecycleHost(host: AutoTrackLifecycleHost?) = engine.setAutoTrackLifecycleHost(host)
}
