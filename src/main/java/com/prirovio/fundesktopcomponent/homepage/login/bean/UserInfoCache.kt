/*
 * Stores the signed-in user as JSON under the USERINFO key in shared preferences. Login, VIP and
 * membership-type checks re-read and parse that string on every call. cache reads the old entry
 * before overwriting it, and a change in id or memberStatus sends a member-state broadcast.
 */
package com.prirovio.fundesktopcomponent.homepage.login.bean

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.deskComponent.configure.sendMemberStateChangeBroadcast
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.tracking.AbilityTrackingHelper
import com.prirovio.fundesktopcomponent.util.L
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper

class UserInfoCache {

    companion object {
        const val CMCC_USER_TYPE = "CMCC_USER"
        const val OTHER_USER_TYPE = "OTHER_USER"

        fun cache(context: Context, data: UserInfo?) {
            val sp = SharedPreferencesHelper(context)
            val cache: String = sp.getString("USERINFO")
            // An empty entry, or the text "null" that Gson writes for a null user, counts as a
            // change; for example, stored id "a" with status 1 and new id "a" with status 2 gives
            // true.
            val memberStateChange = if (cache.isEmpty() || cache == "null") true else {
                val bean: UserInfo = Gson().fromJson(cache, UserInfo::class.java)
                bean.id != data?.id || bean.memberStatus != data.memberStatus
            }
            val json = Gson().toJson(data)
            sp.putString("USERINFO", json)
            // The account profile is republished only when the new id is non-blank and equals the
            // id the tracking helper reports as logged in.
            if (data?.id?.isNotBlank() == true) {
                if (data.id == AbilityTrackingHelper.loggedInUserId()) {
                    AbilityTrackingHelper.publishAccountProfile()
                }
            }

            if (memberStateChange && data != null) {
                L.e("TAG", "cache: 用户会员状态改变：$memberStateChange")
                sendMemberStateChangeBroadcast(context)
                // On a change, any new status other than 2 wipes the count_down_timer preferences.
                if (data.memberStatus != 2) {
                    SharedPreferencesHelper(context, "count_down_timer").clear()   //清除倒计时缓存
                }
            }
        }

        fun getCache(context: Context): UserInfo? {
            val sp = SharedPreferencesHelper(context)
            val cache: String = sp.getString("USERINFO")
            // A stored "null" passes this check, and Gson then parses it to null, so both cases
            // mean no user.
            if (cache.isEmpty()) return null
            return Gson().fromJson(cache, UserInfo::class.java)
        }

        fun clear(context: Context) {
            SharedPreferencesHelper(context).remove("USERINFO")
        }

        // 判断是否登录
        fun isLogin(): Boolean {
            return getCache(MyApplication.context) != null
        }

        fun isVip(): Boolean {
            val cache = getCache(MyApplication.context)
            return cache != null && cache.memberStatus == 2
        }

        fun getMembershipType(context: Context) : String {
            val cache = getCache(context)
            // Only status 2 together with memberType 3 maps to OTHER_USER_TYPE; a missing cache or
            // any other combination gives CMCC_USER_TYPE.
            return if (cache != null && cache.memberStatus == 2 && cache.memberType == 3) {
                OTHER_USER_TYPE
            } else {
                CMCC_USER_TYPE
            }
        }

        fun dealViewVisibilityByMembershipType(vararg views: View) {
            if (views.isEmpty()) {
                return
            }
            // The cache is read through the first view's context. Since getMembershipType returns
            // one of these two constants, one branch always runs and every view gets the same
            // visibility.
            if (getMembershipType(views[0].context) == CMCC_USER_TYPE) {
                for (v in views) {
                    v.visibility = View.VISIBLE
                }
            } else if (getMembershipType(views[0].context) == OTHER_USER_TYPE) {
                for (v in views) {
                    v.visibility = View.GONE
                }
            }
        }
    }
}
