package com.prirovio.fundesktopcomponent.push

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.prirovio.fundesktopcomponent.util.L

/**
 * 推送（极光）接入点。
 * 本构建不带推送 SDK（外部服务，不在本机重建），推送通道不可用：
 * 不绑定别名、不会收到推送，也就没有“点击通知”暂存的跳转。
 */
object JPushHelper {
    private const val TAG = "JPushHelper"

    fun init(context: Context) {
        L.d(TAG, "推送通道不可用，跳过初始化")
    }

    /** 账号切换：解绑旧 uid，绑定新 uid */
    fun rebindUser(context: Context, newUid: String, oldUid: String?) {
        L.d(TAG, "推送通道不可用，别名 $oldUid -> $newUid 不绑定")
    }

    fun notifyRegisterDevice(context: Context) {
        L.d(TAG, "推送通道不可用，无设备注册")
    }

    /** 消费“点击通知打开”暂存的目标路由；无推送通道时没有暂存路由 */
    fun consumePendingOpenFromPush(activity: FragmentActivity) {}
}
