/*
 * Spins the Robolectric main looper every 20 ms until the condition holds, and fails with
 * AssertionError once the timeout passes (15 s by default).
 */
package com.prirovio.fundesktopcomponent

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** 让主线程跑到条件成立（网络请求在 IO 线程，回到主线程后才更新界面） */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for the screen")
}
