/*
 * Adds the selected theme icons to the home screen as shortcuts, one at a time. start fills a
 * queue, and processNext takes one icon and runs installOne in a coroutine in the caller's scope.
 * Items that fail, are already pinned, or use the pre-8.0 broadcast are settled at once, and the
 * next item starts. On 8.0+ a pin request sets awaitingPin and stops until
 * ThemeIconShortcutPinReceiver calls onPinSuccess. All state lives in this mutable singleton:
 * finishInternal reports the counts when the queue empties, and a run left waiting ends only
 * through cancel or a new start.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Log

import com.bumptech.glide.Glide
import com.prirovio.fundesktopcomponent.theme.bean.ThemeIconBean
import com.prirovio.fundesktopcomponent.widget.MyToast

import java.util.ArrayDeque

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 主题图标快捷方式安装器
 *
 * 关键点：
 * - 快捷方式 Intent 指向 [ThemeIconShortcutTrampolineActivity]
 * - Android 8.0+ 使用 [ShortcutManager.requestPinShortcut]，由系统桌面确认是否添加
 * - 仅通过固定成功广播认定用户已确认添加
 */
object ThemeIconShortcutInstaller {

    private const val TAG = "ThemeIconShortcut"

    /**
     * Icons not yet processed, taken in the order of the list passed to start.
     */
    private val queue = ArrayDeque<ThemeIconBean>()
    /**
     * Stays true from start until finishInternal or cancel, including the time spent waiting for
     * the launcher's confirmation.
     */
    private var running = false
    /**
     * Coroutine for the current installOne call; cancel and a forced restart cancel it.
     */
    private var job: Job? = null
    /**
     * Per-run counts, reset in start and passed to onFinished in the order success, skipped,
     * failed.
     */
    private var successCount = 0
    private var skipCount = 0
    private var failCount = 0

    /** Android 8+ requestPinShortcut 已发起，等待系统广播确认后再出队下一项 */
    private var awaitingPin = false
    /**
     * Icon whose pin request is outstanding; onPinSuccess marks this id as added.
     */
    private var pendingIconId: String? = null

    /**
     * Holds the application context, so the singleton does not keep the caller's Activity.
     */
    private var appContext: Context? = null
    private var scope: CoroutineScope? = null
    private var onToast: ((String) -> Unit)? = null
    private var onFinished: ((success: Int, skipped: Int, failed: Int) -> Unit)? = null

    /** 是否正在添加主题图标（含等待系统桌面确认） */
    fun isRunning(): Boolean = running

    /**
     * 开始安装快捷方式
     *
     * @param scope 用于异步加载网络图标的协程作用域
     * @param icons 本次用户勾选的图标列表
     * @param onToast 页面内展示提示
     * @param onFinished 全部处理结束后的回调
     */
    fun start(
        context: Context,
        scope: CoroutineScope,
        icons: List<ThemeIconBean>,
        onToast: (String) -> Unit,
        onFinished: (success: Int, skipped: Int, failed: Int) -> Unit
    ) {
        // Returns before any state changes, so a run already in progress is left alone.
        if (icons.isEmpty()) {
            onToast("请先选择要安装的图标")
            return
        }
        // Rejects a new request while an item is still loading or installing.
        if (running && !awaitingPin) {
            onToast("正在添加桌面图标，请稍候")
            return
        }
        // The earlier run's onFinished is replaced below without being called.
        if (running && awaitingPin) {
            // 上一轮仍在等待系统确认，强制重置以便用户再次尝试
            this.job?.cancel()
            queue.clear()
            awaitingPin = false
            running = false
        }

        // The support check runs before any state is assigned, so an unsupported launcher leaves
        // the installer idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(ShortcutManager::class.java)
            if (manager?.isRequestPinShortcutSupported != true) {
                onToast("当前桌面不支持添加快捷方式")
                return
            }
        }

        this.appContext = context.applicationContext
        this.scope = scope
        this.onToast = onToast
        this.onFinished = onFinished

        queue.clear()
        queue.addAll(icons)
        successCount = 0
        skipCount = 0
        failCount = 0
        running = true
        awaitingPin = false
        pendingIconId = null
        processNext()
    }

    /** 系统桌面已确认用户添加快捷方式（由广播接收器回调） */
    fun onPinSuccess() {
        // Ignores broadcasts that arrive after cancel, after a forced restart, or when no request
        // is pending.
        if (!running || !awaitingPin) return
        awaitingPin = false
        val expectedIconId = pendingIconId
        pendingIconId = null
        // A blank id is not recorded, but the item still counts as a success.
        appContext?.let { ctx ->
            if (!expectedIconId.isNullOrBlank()) {
                ThemeIconAddedStore.markAdded(ctx, expectedIconId)
            }
        }
        successCount++
        processNext()
    }

    /** 取消队列（如页面销毁或用户主动取消） */
    fun cancel() {
        job?.cancel()
        job = null
        queue.clear()
        val wasRunning = running
        awaitingPin = false
        pendingIconId = null
        running = false
        // A cancelled run never reports its counts: onFinished is dropped instead of invoked.
        if (wasRunning) {
            onFinished = null
        }
        clearCallbacks()
    }

    /**
     * A missing context or scope ends the run the same way an empty queue does, with the counts
     * reported through finishInternal.
     */
    private fun processNext() {
        val ctx = appContext ?: run {
            finishInternal()
            return
        }
        val bgScope = scope ?: run {
            finishInternal()
            return
        }
        val icon = queue.pollFirst() ?: run {
            finishInternal()
            return
        }
        // processNext is called again only from inside this coroutine or from onPinSuccess, so
        // items never overlap.
        job = bgScope.launch {
            installOne(ctx, icon)
        }
    }

    private suspend fun installOne(context: Context, icon: ThemeIconBean) {
        // The icon's code is used as the package name that the shortcut launches through the
        // trampoline.
        val packageName = icon.code.trim()
        val appName = icon.displayName().ifEmpty { packageName }

        if (packageName.isEmpty()) {
            failCount++
            toast("图标数据异常")
            processNext()
            return
        }

        // The id is shared by the pinned-shortcut lookup and the new shortcut, so an icon added
        // earlier is found again here.
        val shortcutId = ThemeIconAddedStore.shortcutIdOf(icon)

        // 已添加判断以桌面系统已固定的快捷方式为准
        if (isShortcutAlreadyPinned(context, shortcutId)) {
            ThemeIconAddedStore.markAdded(context, icon.id)
            // An icon that is already on the home screen counts as a success, not a skip.
            successCount++
            processNext()
            return
        }

        val iconUrl = icon.coverUrl.trim()
        if (iconUrl.isEmpty()) {
            failCount++
            toast("$appName 图标地址为空")
            processNext()
            return
        }

        // Suspends on the IO dispatcher until Glide returns the bitmap or fails.
        val bitmap = loadBitmap(context, iconUrl)
        if (bitmap == null) {
            failCount++
            toast("$appName 图标加载失败")
            processNext()
            return
        }

        val pinning = pinShortcut(
            context = context,
            icon = icon,
            packageName = packageName,
            appName = appName,
            bitmap = bitmap,
            shortcutId = shortcutId
        )

        // true means either the request was submitted and is waiting for the broadcast, or the
        // pre-8.0 path already counted the item and moved on; only false is handled here.
        if (!pinning) {
            failCount++
            processNext()
        }
    }

    private fun pinShortcut(
        context: Context,
        icon: ThemeIconBean,
        packageName: String,
        appName: String,
        bitmap: Bitmap,
        shortcutId: String
    ): Boolean {
        val launchIntent = ThemeIconShortcutTrampolineActivity.createLaunchIntent(
            context,
            packageName,
            appName
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(ShortcutManager::class.java) ?: return false
            val shortcut = ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(appName)
                .setLongLabel(appName)
                .setIcon(Icon.createWithBitmap(bitmap))
                .setIntent(launchIntent)
                .build()

            val callbackIntent = Intent(context, ThemeIconShortcutPinReceiver::class.java).apply {
                action = ThemeIconShortcutPinReceiver.ACTION_PIN_SUCCESS
            }
            // The request code comes from shortcutId's hash, so different shortcuts get separate
            // PendingIntents. FLAG_IMMUTABLE meets the mutability flag that newer Android versions
            // require.
            val successCallback = PendingIntent.getBroadcast(
                context,
                shortcutId.hashCode(),
                callbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // requestPinShortcut 返回 true 仅表示已提交系统确认对话框，并非添加桌面成功
            awaitingPin = true
            // Set before the request, so a confirmation that arrives quickly passes the check in
            // onPinSuccess.
            pendingIconId = icon.id
            val requested = try {
                manager.requestPinShortcut(shortcut, successCallback.intentSender)
            } catch (exception: Exception) {
                Log.e(TAG, "requestPinShortcut failed", exception)
                awaitingPin = false
                pendingIconId = null
                false
            }
            // installOne turns this false into a failure and moves on to the next item.
            if (!requested) {
                awaitingPin = false
                pendingIconId = null
                toast("无法添加 $appName 到桌面")
            }
            return requested
        }

        // Android 8.0 以下：广播安装快捷方式；无确认回调，按已提交视为成功
        val extra = Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
            putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent)
            putExtra(Intent.EXTRA_SHORTCUT_NAME, appName)
            putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
            // Asks the launcher not to create a second copy of the shortcut.
            putExtra("duplicate", false)
        }
        // With no confirmation to wait for, this path counts the item and advances itself, then
        // returns true so installOne does nothing more.
        return try {
            context.sendBroadcast(extra)
            ThemeIconAddedStore.markAdded(context, icon.id)
            successCount++
            processNext()
            true
        } catch (exception: Exception) {
            Log.e(TAG, "INSTALL_SHORTCUT failed", exception)
            toast("添加 $appName 失败")
            // installOne counts this as a failure and advances.
            false
        }
    }

    private fun isShortcutAlreadyPinned(context: Context, shortcutId: String): Boolean {
        // Before 8.0 the pinned list cannot be queried, so every icon is sent again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return false
        return manager.pinnedShortcuts.any { it.id == shortcutId }
    }

    /** 使用 Glide 同步加载快捷方式图标位图，失败返回 null */
    private suspend fun loadBitmap(context: Context, url: String): Bitmap? {
        // submit().get() blocks, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()
            } catch (throwable: Throwable) {
                Log.e(TAG, "loadBitmap failed: $url", throwable)
                null
            }
        }
    }

    private fun toast(message: String) {
        val ctx = appContext
        // Falls back to MyToast only when no onToast callback is set, for example after
        // clearCallbacks.
        onToast?.invoke(message) ?: run {
            ctx?.let { MyToast(it, message).show() }
        }
    }

    /**
     * Resets the run state before reporting, so an onFinished callback that calls start begins a
     * new run.
     */
    private fun finishInternal() {
        running = false
        awaitingPin = false
        pendingIconId = null
        notifyFinished()
        clearCallbacks()
    }

    private fun notifyFinished() {
        onFinished?.invoke(successCount, skipCount, failCount)
    }

    private fun clearCallbacks() {
        onFinished = null
        onToast = null
        scope = null
    }
}
