/*
 * Tracks the SDK start as a state machine guarded by the object's lock: IDLE, STARTING, READY or
 * FAILED. startIfAgreed is the only path that moves to STARTING and calls TTAdSdk.init and start.
 * The SDK callback reaches finish, which sets READY or FAILED and hands queued waiters their
 * result on the main thread. awaitReady answers at once for settled states and queues callbacks
 * while the start is pending, each with its own timeout. A FAILED state starts again on the next
 * check.
 */
package com.prirovio.fundesktopcomponent.ad.csj

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

/**
 * 穿山甲 SDK 启动管理。
 *
 * 应用启动时 init 传入 Context；用户同意隐私协议（IS_AGREE_XIEYI）后才真正启动 SDK。
 * 协议可能在本次运行中才同意，所以 isReady / awaitReady 每次都会再检查一遍并按需启动；未同意时一律视为未就绪。
 * 所有回调都在主线程。
 */
object CsjAdSdk {

    private const val TAG = "CsjAdSdk"

    /** awaitReady 最长等待时间 */
    private const val READY_TIMEOUT_MS = 3000L

    private enum class State { IDLE, STARTING, READY, FAILED }

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var state = State.IDLE
    /**
     * Callbacks waiting for the start result; they are added, removed and drained only inside
     * synchronized(this).
     */
    private val waiters = mutableListOf<(Boolean) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        appContext = context.applicationContext
        startIfAgreed()
    }

    /**
     * Calling this may start the SDK as a side effect; it returns true only after a successful
     * start.
     */
    fun isReady(): Boolean = startIfAgreed() && state == State.READY

    /**
     * 就绪后回调 true；未同意协议、启动失败或超时回调 false。每个 callback 只回调一次。
     */
    fun awaitReady(callback: (Boolean) -> Unit) {
        if (!startIfAgreed()) {
            mainHandler.post { callback(false) }
            return
        }
        synchronized(this) {
            when (state) {
                State.READY -> mainHandler.post { callback(true) }
                State.STARTING -> {
                    waiters.add(callback)
                    // Timeout and finish race to remove the callback from waiters; whichever gets
                    // it first answers, so each callback fires exactly once.
                    mainHandler.postDelayed({
                        // 超时仍在等待列表中 → 视为失败
                        val timedOut = synchronized(this) { waiters.remove(callback) }
                        if (timedOut) callback(false)
                    }, READY_TIMEOUT_MS)
                }
                else -> mainHandler.post { callback(false) }
            }
        }
    }

    /** 已同意协议时确保 SDK 已启动或正在启动；返回是否已同意 */
    private fun startIfAgreed(): Boolean {
        val context = appContext ?: return false
        if (!SharedPreferencesHelper(context).getBoolean("IS_AGREE_XIEYI")) return false
        synchronized(this) {
            // 失败后允许下次重试
            if (state == State.STARTING || state == State.READY) return true
            state = State.STARTING
        }
        L.e(TAG, "启动穿山甲 SDK")
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(CsjAdConfig.APP_ID)
                .appName(CsjAdConfig.APP_NAME)
                .useMediation(CsjAdConfig.USE_MEDIATION)
                .build()
        )
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() = finish(true)

            override fun fail(code: Int, msg: String?) {
                L.e(TAG, "穿山甲 SDK 启动失败 code=$code msg=$msg")
                finish(false)
            }
        })
        // Returns true while the start is still pending; callers read state to learn the outcome.
        return true
    }

    private fun finish(ok: Boolean) {
        val pending = synchronized(this) {
            state = if (ok) State.READY else State.FAILED
            // Copies and clears the list under the lock, then runs the callbacks on the main
            // thread without holding it.
            waiters.toList().also { waiters.clear() }
        }
        mainHandler.post { pending.forEach { it(ok) } }
    }
}
