/*
 * Test helpers for the home screen under Robolectric. They launch the home activity, switch to a
 * tab and wait for its fragment's view, and log in a guest through the API client.
 */
package com.prirovio.fundesktopcomponent

import android.view.View
import androidx.fragment.app.Fragment
import com.prirovio.fundesktopcomponent.api.RetrofitClient
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.util.Constant
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** 从程序入口的首页起步 */
fun startHome(): HomePageActivity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()

/** 点底部 Tab（不传则取当前 Tab），等该 Tab 的 Fragment 建好视图后返回其根视图 */
inline fun <reified F : Fragment> HomePageActivity.tabView(buttonId: Int? = null): View {
    buttonId?.let { requireViewById<View>(it).performClick() }
    // Spins the main looper until a fragment of type F exists and has a view, so requireView below
    // cannot fail on a missing view.
    idleUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
    return supportFragmentManager.fragments.first { it is F }.requireView()
}

/** 经替身服务端游客登录并缓存用户（验证码登录界面由 LoginTest 覆盖） */
fun apiLogin(device: String) {
    val api = RetrofitClient.getInstance().apiService
    // runBlocking makes each call finish before the next line, so the token is set before
    // getUserInfo runs and the user is cached before return.
    Constant.token = runBlocking { api.guestLogin(device) }.result.accessToken
    UserInfoCache.cache(RuntimeEnvironment.getApplication(), runBlocking { api.getUserInfo() }.result)
}
