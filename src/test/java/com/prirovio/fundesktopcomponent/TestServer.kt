package com.prirovio.fundesktopcomponent

import com.prirovio.fundesktopcomponent.util.Constant
import server.StubServer

/**
 * 测试共用的本机替身服务端：每个测试 JVM 只启动一次（空闲端口），并在 RetrofitClient 首次创建前写入地址
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { Constant.apiBaseUrl = "http://127.0.0.1:${it.port()}/" }
    }
}
