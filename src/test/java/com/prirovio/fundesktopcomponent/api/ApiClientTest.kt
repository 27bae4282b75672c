/*
 * Calls ApiNewRequest.skinTeach directly against the stub server and checks that its raw JSON
 * result lists a lock_tutorial entry.
 */
package com.prirovio.fundesktopcomponent.api

import com.prirovio.fundesktopcomponent.TestServer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 通过真实的 ApiNewRequest 访问本机替身服务端 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Before
    fun setUp() {
        // Starts the stub and sets the base URL before the request client is built.
        TestServer.server
    }

    @Test
    fun apiNewRequest_rawTutorialResponse() {
        val teach = ApiNewRequest.skinTeach()
        assertTrue(teach.success)
        assertTrue(teach.result.getAsJsonArray("result").any {
            it.asJsonObject.get("code").asString == "lock_tutorial"
        })
    }
}
