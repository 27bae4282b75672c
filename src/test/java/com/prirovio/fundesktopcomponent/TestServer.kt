package com.prirovio.fundesktopcomponent

import androidx.lifecycle.ViewModelProvider
import com.prirovio.fundesktopcomponent.util.Constant
import server.StubServer

/**
 * 测试共用的本机替身服务端：每个测试 JVM 只启动一次（空闲端口），并在 RetrofitClient 首次创建前写入地址。
 * 每次取用时清掉 androidx 的 AndroidViewModelFactory 单例：它记着第一次测试的 Application，
 * 之后的测试里 AndroidViewModel 会拿到上一个测试的 Application（读写旧的 SharedPreferences）。
 */
object TestServer {
    private val started: StubServer by lazy {
        StubServer.start(0).also { Constant.apiBaseUrl = "http://127.0.0.1:${it.port()}/" }
    }

    val server: StubServer
        get() {
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
                .apply { isAccessible = true }.set(null, null)
            return started
        }
}
