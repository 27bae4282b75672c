/*
 * Stores each target's background config as JSON, along with an enabled flag, in one private
 * preferences file. Keys are built from the enum name, for example WECHAT_config and
 * WECHAT_enabled. A target counts as active only when its flag is on and its config parses.
 */
package com.prirovio.fundesktopcomponent.chatskin.store

import android.content.Context
import com.google.gson.Gson
import com.prirovio.fundesktopcomponent.chatskin.bean.AppTarget
import com.prirovio.fundesktopcomponent.chatskin.bean.ChatBackgroundConfig

/**
 * 聊天皮肤配置存储：每个目标应用一份配置 + 一个开关。
 */
object ChatSkinConfigStore {
    private const val PREFS = "chat_skin_config"

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isEnabled(ctx: Context, target: AppTarget): Boolean =
        prefs(ctx).getBoolean("${target.name}_enabled", false)

    fun setTargetEnabled(ctx: Context, target: AppTarget, enabled: Boolean) {
        prefs(ctx).edit().putBoolean("${target.name}_enabled", enabled).apply()
    }

    fun loadStored(ctx: Context, target: AppTarget): ChatBackgroundConfig? =
        prefs(ctx).getString("${target.name}_config", null)?.let {
            // Unparseable JSON yields null, which also drops that target from activeTargets.
            runCatching { Gson().fromJson(it, ChatBackgroundConfig::class.java) }.getOrNull()
        }

    /** 设置页保存：写入配置并打开该目标的开关。 */
    fun save(ctx: Context, target: AppTarget, config: ChatBackgroundConfig) {
        prefs(ctx).edit()
            .putString("${target.name}_config", Gson().toJson(config))
            .putBoolean("${target.name}_enabled", true)
            .apply()
    }

    fun updateAlpha(ctx: Context, target: AppTarget, alpha: Float) {
        // Without a stored config there is nothing to update, so no new config is created here.
        val config = loadStored(ctx, target) ?: return
        prefs(ctx).edit().putString("${target.name}_config", Gson().toJson(config.copy(alpha = alpha))).apply()
    }

    /** 已开启且有配置的目标。 */
    fun activeTargets(ctx: Context): List<AppTarget> =
        AppTarget.entries.filter { isEnabled(ctx, it) && loadStored(ctx, it) != null }
}
