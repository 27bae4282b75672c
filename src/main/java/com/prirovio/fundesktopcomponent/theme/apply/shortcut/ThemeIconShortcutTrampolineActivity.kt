/*
 * Relays a shortcut tap to the real target app. createLaunchIntent packs one code into both the
 * code and package extras, together with an app name. onCreate reads these back, asks
 * resolveTargetIntent for a launch intent, starts it, and finishes on every path. Resolution tries
 * the system-code route first, then the code as a package name, then a single launcher-label
 * match.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prirovio.fundesktopcomponent.widget.MyToast

/**
 * 主题图标快捷方式：真正拉起目标 App 的轻量中继 Activity。
 *
 * 快捷方式携带 code 与应用名作为 extra 打开本 Activity，
 * 这里解析出目标 Intent 并执行 `startActivity`，随后立即结束自身。
 */
class ThemeIconShortcutTrampolineActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the package extra when the code extra is missing or empty.
        // createLaunchIntent writes the same value to both, so this only matters for intents built
        // some other way.
        val code = intent.getStringExtra(EXTRA_CODE).orEmpty().ifEmpty {
            intent.getStringExtra(EXTRA_PACKAGE_NAME).orEmpty()
        }
        val fallbackAppName = intent.getStringExtra(EXTRA_APP_NAME).orEmpty()
        if (code.isEmpty()) {
            MyToast(this, "应用信息异常").show()
            finish()
            return
        }
        val target = resolveTargetIntent(code, fallbackAppName)
        if (target == null) {
            val displayName = fallbackAppName.ifEmpty { code }
            MyToast(this, "应用未安装").show()
            finish()
            return
        }
        // NEW_TASK lets the target open in its own task, because the trampoline finishes right
        // away.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception from startActivity is caught, so the user sees a toast and the trampoline
        // still finishes.
        try {
            startActivity(target)
        } catch (e: Exception) {
            MyToast(this, "打开应用失败").show()
        }
        finish()
    }

    /**
     * 1. 系统 code（setting、sms 等）交给 [ThemeSystemAppLauncher] 解析；
     * 2. 其余 code 按包名取启动 Intent；
     * 3. 以上都未命中时，再按 appName 匹配 Launcher label 兜底。
     */
    private fun resolveTargetIntent(code: String, appName: String): Intent? {
        // Codes accepted by isSystemAppCode (after alias normalization) go to
        // ThemeSystemAppLauncher as the raw string. Any other code is treated as a package name,
        // e.g. "com.example.app".
        val fromCode = when {
            ThemeSystemAppCodes.isSystemAppCode(code) -> {
                ThemeSystemAppLauncher.resolveLaunchIntent(this, code)
            }
            else -> packageManager.getLaunchIntentForPackage(code)
        }
        // The label lookup runs only when the code route gives null.
        return fromCode ?: resolveByAppLabel(appName)
    }

    /**
     * 唯一 label 兜底：名称命中多个应用时不拉起。
     */
    private fun resolveByAppLabel(label: String): Intent? {
        // A blank or whitespace-only name returns null without querying the package manager.
        val target = label.trim().ifEmpty { return null }
        val pm = packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // API 33 and later use the ResolveInfoFlags overload; older versions use the int-flag one.
        val activities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.queryIntentActivities(launcher, PackageManager.ResolveInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(launcher, 0)
        }
        val selfPackage = packageName
        val matches = activities.filter { resolveInfo ->
            val activityInfo = resolveInfo.activityInfo ?: return@filter false
            val pkg = activityInfo.packageName
            // Skipping this app's own package keeps a shortcut from resolving back into this app.
            if (pkg == null || pkg == selfPackage) return@filter false
            // The comparison is trimmed and ignores case, so "Maps" matches the label " maps ".
            resolveInfo.loadLabel(pm).toString().trim().equals(target, ignoreCase = true)
        }
        // Zero matches or more than one gives null. For example, two apps both labeled "Notes"
        // launch nothing.
        if (matches.size != 1) return null
        val activityInfo = matches.first().activityInfo ?: return null
        return Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(activityInfo.packageName, activityInfo.name)
    }

    companion object {
        const val EXTRA_CODE: String = "extra_code"
        const val EXTRA_PACKAGE_NAME: String = "extra_package_name"
        const val EXTRA_APP_NAME: String = "extra_app_name"

        fun createLaunchIntent(context: Context, code: String, appName: String): Intent {
            return Intent(context, ThemeIconShortcutTrampolineActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra(EXTRA_CODE, code)
                putExtra(EXTRA_PACKAGE_NAME, code)
                putExtra(EXTRA_APP_NAME, appName)
                // CLEAR_TASK with NEW_TASK clears any existing task for the trampoline before it
                // starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }
}
