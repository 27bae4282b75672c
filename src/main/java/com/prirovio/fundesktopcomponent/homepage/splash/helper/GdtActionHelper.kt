/*
 * Initializes and starts the GDTAction conversion SDK once per process and logs a START_APP
 * action. It reads Constant.sourceChannel and Constant.subSourceChannel, which
 * ChannelReportHelper.initChannel sets just before calling it.
 */
package com.prirovio.fundesktopcomponent.homepage.splash.helper

import android.content.Context
import com.prirovio.fundesktopcomponent.util.Constant
import com.prirovio.fundesktopcomponent.util.L
import com.qq.gdt.action.ChannelType
import com.qq.gdt.action.GDTAction

/**
 * 广点通高级转化（Action SDK）接入。
 * 用于上报 START_APP 等行为数据。
 *
 * 渠道 ID 来自 [Constant.subSourceChannel]，渠道类型由
 * [Constant.sourceChannel] 决定。
 *
 * **跳过条件**（不初始化 SDK）：
 * - 数据源 ID 或 secret_key 配置为空
 */
object GdtActionHelper {

    private const val TAG = "gdt_action"

    /**
     * Volatile so that the unsynchronized fast-path check sees a true written inside the lock by
     * another thread.
     */
    @Volatile
    private var started = false

    /**
     * 用户隐私同意后调用：init + start + START_APP。
     * @param context Activity / Application 上下文均可
     */
    fun startAfterPrivacy(context: Context) {
        if (started) return

        val srcId = "YOUR_GDT_USER_ACTION_SET_ID".trim()
        val srcKey = "YOUR_GDT_SECRET_KEY".trim()
        // An id or key that is empty after trimming skips initialization without setting started,
        // so a later call checks again.
        if (srcId.isEmpty() || srcKey.isEmpty()) {
            L.e(TAG, "数据源 ID 或 secret_key 为空，跳过广点通转化 SDK")
            return
        }

        synchronized(this) {
            // Re-checked under the lock so that two threads passing the first check cannot both
            // run init.
            if (started) return
            try {
                val appContext = context.applicationContext
                val channelId = Constant.subSourceChannel
                val channelType = resolveChannelType()
                // An empty sub-channel uses the init overload that takes no channel id.
                if (channelId.isNotEmpty()) {
                    GDTAction.init(appContext, srcId, srcKey, channelType, channelId)
                } else {
                    GDTAction.init(appContext, srcId, srcKey, channelType)
                }
                GDTAction.start()
                GDTAction.logAction("START_APP")
                // Set only after init, start and logAction all return. An exception leaves it
                // false, so the next call retries the whole sequence.
                started = true
                L.e(TAG, "init+start 完成 channelType=$channelType channelId=$channelId")
            } catch (e: Exception) {
                L.e(TAG, "init 失败: ${e.message}")
            }
        }
    }

    /**
     * Maps the source names written by resolveAdChannel, with "default" as the fallback passed by
     * initChannel. Any other value, including an unset one, becomes CHANNEL_OTHERS.
     */
    private fun resolveChannelType(): ChannelType = when (Constant.sourceChannel) {
        "juliang" -> ChannelType.CHANNEL_BYTEDANCE
        "kuaishou" -> ChannelType.CHANNEL_KUAISHOU
        "gdt" -> ChannelType.CHANNEL_TENCENT
        "default" -> ChannelType.CHANNEL_NATURAL
        else -> ChannelType.CHANNEL_OTHERS
    }
}
