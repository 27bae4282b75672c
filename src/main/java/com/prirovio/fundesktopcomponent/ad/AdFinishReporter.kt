/*
 * Sends an ad-finished report for a placement ad id on a background IO coroutine and returns at
 * once. Callers get no result, and a non-success response or an exception is only logged.
 */
package com.prirovio.fundesktopcomponent.ad

import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.util.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 广告展示完成上报：后台发送，不等结果，失败只记日志
 */
object AdFinishReporter {

    private const val TAG = "AdFinishReporter"

    /**
     * SupervisorJob keeps one failed report from cancelling the shared scope, so later reports
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun report(placementAdId: String?) {
        // 没有投放 id 的广告无需上报
        if (placementAdId.isNullOrBlank()) return
        scope.launch {
            try {
                val resp = RetrofitClient.getInstance().apiService.reportAdFinish(placementAdId)
                if (!resp.success) L.e(TAG, "上报失败 placementAdId=$placementAdId message=${resp.message}")
            } catch (e: Exception) {
                L.e(TAG, "上报异常 placementAdId=$placementAdId: ${e.message}")
            }
        }
    }
}
