/*
 * Settings screen that shows the app version, shows or hides the account rows by login state,
 * opens agreement pages in an in-app web screen, checks for a newer version and logs the user out.
 * onCreate must create the binding before clickListener and initLoginState run, because both read
 * its views. The cached user draws the screen at first. onResume then refreshes the user from the
 * network when logged in, caches the result and redraws. The version row compares the server's
 * appSort with the local version code.
 */
package com.prirovio.fundesktopcomponent.mine.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.prirovio.fundesktopcomponent.base.BaseActivity
import com.prirovio.fundesktopcomponent.databinding.ActivitySettingBinding
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.homepage.login.helper.NetRequest
import com.prirovio.fundesktopcomponent.mine.bean.VersionInfo
import com.prirovio.fundesktopcomponent.util.AppVersionUtil
import com.prirovio.fundesktopcomponent.util.UpdateVersionHelper
import com.prirovio.fundesktopcomponent.widget.MyToast
import com.prirovio.fundesktopcomponent.widget.TipsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : BaseActivity(){
    private lateinit var binding:ActivitySettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customColorMode(this,"#F3F5F7",true)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.versionNameTv.text = AppVersionUtil.getAppVersionName(this)
        clickListener()
        // The cached user is drawn first so the rows are right before any network reply arrives; a
        // null cache hides every account row.
        initLoginState(UserInfoCache.getCache(this))
    }

    override fun onResume() {
        super.onResume()
        // This also runs when returning from the account and renewal screens, so a logout or
        // change made there is shown again without recreating this screen.
        if (UserInfoCache.isLogin()){
            getUserInfo()
        }else{
            initLoginState(null)
        }
    }

    private fun getUserInfo(){
        lifecycleScope.launch {
            try {
                // The request runs on the IO dispatcher, and the rest of the coroutine runs on
                // lifecycleScope's main dispatcher, so the view changes below are made on the main
                // thread.
                val baseResp = withContext(Dispatchers.IO){ NetRequest.requestUserInfo() }
                if (baseResp.success){
                    // The cache is written before redrawing so that the next onCreate reads the
                    // same user the screen now shows.
                    UserInfoCache.cache(this@SettingActivity,baseResp.result)
                    initLoginState(baseResp.result)
                }
            }catch (e:Exception){
            }
        }
    }

    /**
     * A null user hides all seven views. A user shows the five account views, and shows the
     * renewal row and its divider only when contractSigned is 1; for example, contractSigned 0
     * leaves both GONE.
     */
    private fun initLoginState(userInfo:UserInfo?){
        if (userInfo != null){
            binding.loginOutTv.visibility = View.VISIBLE
            binding.accountManageTv.visibility = View.VISIBLE
            binding.line.visibility = View.VISIBLE
            binding.memberAgreementTv.visibility = View.VISIBLE
            binding.memberAgreementLine.visibility = View.VISIBLE
            // Both are reset to GONE first so that a VISIBLE state from an earlier call does not
            // remain after contractSigned stops being 1.
            binding.xufeiManageTv.visibility = View.GONE
            binding.line2.visibility = View.GONE
            if (userInfo.contractSigned == 1){
                binding.xufeiManageTv.visibility = View.VISIBLE
                binding.line2.visibility = View.VISIBLE
            }
        }else{
            binding.loginOutTv.visibility = View.GONE
            binding.accountManageTv.visibility = View.GONE
            binding.line.visibility = View.GONE
            binding.memberAgreementTv.visibility = View.GONE
            binding.memberAgreementLine.visibility = View.GONE
            binding.xufeiManageTv.visibility = View.GONE
            binding.line2.visibility = View.GONE
        }
    }

    private fun clickListener(){
        binding.backIv.setOnClickListener { finish() }
        binding.versionLayout.setOnClickListener { getVersionInfo() }
        binding.accountManageTv.setOnClickListener {
            startActivity(Intent(this,AccountManageActivity::class.java))
        }
        binding.xufeiManageTv.setOnClickListener {
            startActivity(Intent(this,TuiDingActivity::class.java))
        }
        //用户协议
        binding.userXieyiTv.setOnClickListener {
            startToWeb("用户协议", "https://portal.example/appprotocol/appProtocol.html?id=2102301389124886529")
        }
        //隐私政策
        binding.privacyXieyiTv.setOnClickListener {
            startToWeb("隐私政策", "https://portal.example/appprotocol/appProtocol.html?id=2102299858443001857")
        }
        //个人信息收集清单
        binding.personalInfoTv.setOnClickListener {
            startToWeb("个人信息收集清单", "https://portal.example/appprotocol/appProtocol.html?id=2102300497537490945")
        }
        //第三方共享清单
        binding.thirdShareListTv.setOnClickListener {
            startToWeb("第三方个人信息收集清单", "https://portal.example/appprotocol/appProtocol.html?id=2102301133683384322")
        }
        //会员服务协议
        binding.memberAgreementTv.setOnClickListener {
            startToWeb("会员服务协议", "https://portal.example/appprotocol/appProtocol.html?id=2102300718958993410")
        }
        //备案
        binding.beianTv.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://beian.miit.gov.cn")))
        }
        binding.loginOutTv.setOnClickListener{
            showLoginOutTipsDialog()
        }
    }

    /**
     * Passes the page title and address to WebActivity as extras under the keys "title" and "url".
     */
    private fun startToWeb(title: String, url: String){
        startActivity(Intent(this, WebActivity::class.java)
            .putExtra("title",title)
            .putExtra("url",url)
        )
    }

    /**
     * 获取版本信息
     */
     private fun getVersionInfo(){
        // The finally block dismisses this dialog on success, on a failed response and on an
        // exception alike.
        showLoadingDialog()
        lifecycleScope.launch{
            try {
                val appVersionCode = AppVersionUtil.getAppVersionCode(mContext)
                val baseResp = withContext(Dispatchers.IO){
                    fetchVersionInfo()
                }
                if (baseResp.success){
                    // For example, a server appSort of 12 against a local code of 11 starts an
                    // update, while 11 against 11 shows the up-to-date toast. A response with
                    // success false shows nothing.
                    if (baseResp.result.appSort > appVersionCode){
                        updateVersion(baseResp.result)
                    }else{
                        MyToast(this@SettingActivity, "当前已是最新版本").show()
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * 执行版本升级
     */
    private fun updateVersion(versionInfo: VersionInfo){
        val updateVersionHelper = UpdateVersionHelper(this) {}
        // A null upgradeStrategy throws here; because this runs inside getVersionInfo's try, the
        // exception is printed and the loading dialog is still dismissed.
        updateVersionHelper.toUpdate(versionInfo.apkUrl, versionInfo.upgradeStrategy!!, versionInfo.upgradeCopywriting)
    }

    private fun showLoginOutTipsDialog(){
        val tipsDialog = TipsDialog(this, "退出登录", "退出登录后不会删除任何历史数据，确认退出登录？")
        // Confirming only clears the local user cache and closes this screen; this method sends no
        // request to the server.
        tipsDialog.binding.confirmTv.setOnClickListener {
            tipsDialog.dismiss()
            UserInfoCache.clear(this)
            finish()
        }
        tipsDialog.show()
    }
}
