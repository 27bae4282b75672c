/*
 * Serves as the shared base for the app's home-screen widget providers: subclasses draw their
 * views in updateWidget and updateWidgetByWidgetCustomBean, while this class routes broadcasts,
 * keeps the cached widget list in step and adds a member-only overlay. The cached list is a JSON
 * array of WidgetCustomBean stored as "my_widget_list.json", matched to placed widgets by
 * widgetId. A widgetId of -1 marks an entry that has no widget on screen. Besides that file, the
 * providers share flags in the WidgetData singleton. onUpdate, onReceive and onDeleted each end by
 * scheduling WorkerTool.oneTimeStartForegroundServiceWorker.
 */
package com.prirovio.fundesktopcomponent.base

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.icu.util.Calendar
import android.icu.util.TimeZone
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.google.gson.reflect.TypeToken
import com.prirovio.fundesktopcomponent.R
import com.prirovio.fundesktopcomponent.deskComponent.bean.WidgetData
import com.prirovio.fundesktopcomponent.deskComponent.configure.AppForegroundService
import com.prirovio.fundesktopcomponent.deskComponent.configure.CacheConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetConfig
import com.prirovio.fundesktopcomponent.deskComponent.configure.WidgetCustomBean
import com.prirovio.fundesktopcomponent.deskComponent.configure.WorkerTool
import com.prirovio.fundesktopcomponent.deskComponent.view.WidgetCustomActivity
import com.prirovio.fundesktopcomponent.homepage.home.HomePageActivity
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfoCache
import com.prirovio.fundesktopcomponent.tracking.AbilityTracker
import com.prirovio.fundesktopcomponent.util.AppVersionUtil
import com.prirovio.fundesktopcomponent.util.FileCache
import com.prirovio.fundesktopcomponent.util.GsonUtil
import com.prirovio.fundesktopcomponent.util.IPUtil
import com.prirovio.fundesktopcomponent.util.sendOpenVipNotification

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * Read from the runtime class, so log lines carry the concrete subclass name rather than this
     * base name.
     */
    val TAG = this.javaClass.simpleName

    companion object {
        /**
         * Inside the companion object, javaClass is the companion's own class, so these action
         * strings are identical for every subclass; broadcasts are told apart by the component
         * class they are sent to.
         */
        val vip_over_due = javaClass.simpleName + ".vip_over_due.event"
        val CLICK_EVENT = javaClass.simpleName + ".click.event"
        val NEW_DAY = javaClass.simpleName + ".new_day.event"
    }

    /**
     * Holds only the most recent tracking job; each insertCodeClickEvent call overwrites it.
     */
    private var jobClickEvent: Job? = null

    /**
     * 创建时回调，该事件在用户第一个App Widget实例创建时调用。
     * 当用户将App Widget添加到宿主时，该方法会被调用。（仅当用户第一次添加该AppWidget时调用）
     */
    override fun onEnabled(context: Context) {
        Log.e(TAG, "onEnabled: 可用")
    }

    /**
     * 更新时回调，App Widget都定义了更新的时间间隔，当到了指定的更新时间时onUpdate会被调用。
     * 在新建时也会被回调。
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            Log.e(TAG, "onUpdate: $appWidgetId")
        }
        // The base updateWidget does nothing, so this loop draws only in subclasses that override
        // it.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        WorkerTool.oneTimeStartForegroundServiceWorker(context)
    }

    /**
     * Called from onUpdate for each id and again from the NEW_DAY alarm, so overrides should be
     * able to redraw a widget at any time.
     */
    open fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {}

    open fun updateWidgetByWidgetCustomBean(context: Context, widgetCustomBean: WidgetCustomBean, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        Log.e(TAG, widgetCustomBean.widgetName + " updateWidgetByWidgetCustomBean: ${appWidgetId}")
    }

    /**
     * 分发广播事件到合适的回调，并处理组件会员过期与组件信息修改的广播
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first lets standard widget broadcasts reach onUpdate, onDeleted and the
        // other callbacks before the custom actions below are checked.
        super.onReceive(context, intent)
        if (intent.action == vip_over_due) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // Stores the tapped id and clears the open flag before starting the activity, because
            // the delayed check below reads that flag.
            WidgetData.getInstance().setOverDueWidgetId(appWidgetId)
            WidgetData.getInstance().setHomePageActivityOpen(false)
            val intent1 = Intent(context, HomePageActivity::class.java)
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.startActivity(intent1)
            // The check runs on the main looper after 0.3f × 1000 = 300 ms; if the open flag is
            // still false by then, a VIP notification is sent instead.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                if (!WidgetData.getInstance().isHomePageActivityOpen()) {
                    Log.e(TAG, "run: homeActivity 未打开")
                    sendOpenVipNotification(context)
                }
            }, 0.3f.times(1000).toLong())
            Log.e(TAG, "onReceive: 组件会员过期 " + appWidgetId)
        } else if (intent.action == "com.prirovio.WIDGET_CUSTOM_CHANGE") {
            Log.e(TAG, "onReceive: 组件信息被修改")
            // Looks up the cached entry with this id; a missing or empty file, or no matching
            // entry, means nothing is redrawn.
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            /**组件修改**/
            var currentCustomBean: WidgetCustomBean? = null
            if (CacheConfig.isHaveCache(context, "my_widget_list.json")) {
                val string = FileCache.readData(context, "my_widget_list.json")
                val widgetList: ArrayList<WidgetCustomBean>? =
                    if (string.isEmpty()) null else GsonUtil.gson.fromJson(string,
                        object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type)
                if (widgetList != null) {
                    for (widgetCustomBean in widgetList) {
                        if (widgetCustomBean.widgetId == appWidgetId) {
                            currentCustomBean = widgetCustomBean
                            break
                        }
                    }
                }
                if (currentCustomBean != null) updateWidgetByWidgetCustomBean(context, currentCustomBean, AppWidgetManager.getInstance(context), appWidgetId)
            }
        } else if (intent.action == NEW_DAY) {
            // setAlarmTask 设的每日 23:59 闹钟：重画该组件（日期、天数）
            updateWidget(context, AppWidgetManager.getInstance(context), intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID))
        }
        // Runs after every broadcast, including the standard widget actions passed to super.
        WorkerTool.oneTimeStartForegroundServiceWorker(context)
    }

    /**
     * 删除时回调，当App Widget被删除时该事件被调用。
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        // Stays false when appWidgetIds is null or the cache file is missing, which leads to the
        // battery receiver being unregistered. Once set to true, it stays true for the rest of the
        // ids.
        var existBatteryWidget = false
        if (appWidgetIds != null) {
            for (widgetId in appWidgetIds) {
                Log.e(TAG, "onDeleted: $widgetId")
                if (CacheConfig.isHaveCache(context, "my_widget_list.json")) {
                    var removeWidgetCustomBean: WidgetCustomBean? = null
                    val string = FileCache.readData(context, "my_widget_list.json")
                    // The list is read again from the file for each id, so each pass sees what the
                    // previous pass wrote back.
                    val widgetList: java.util.ArrayList<WidgetCustomBean>? = if (string.isNotEmpty()) GsonUtil.gson.fromJson(string, object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type) else null
                    widgetList?.apply {
                        for (widgetCustomBean in this) {
                            if (widgetCustomBean.widgetId == widgetId) {
                                // Marks the entry as no longer placed before it is reported as
                                // removed.
                                widgetCustomBean.widgetId = -1
                                removeWidgetInsertCode(context, widgetCustomBean, this@BaseAppWidgetProvider)
                                removeWidgetCustomBean = widgetCustomBean
                                break
                            }
                        }
                        // Entries with the same widgetName are duplicates of one widget type. For
                        // example, with two "Clock" entries, deleting one drops it from the list;
                        // deleting the last keeps it, now with widgetId -1. The count is at least
                        // 1 because the entry came from this list.
                        removeWidgetCustomBean?.also { widget ->
                            val sameCount = this.count { c ->
                                c.widgetName == widget.widgetName
                            }
                            if (sameCount > 1) {
                                this.remove(widget)
                                CacheConfig.cache<java.util.ArrayList<WidgetCustomBean>>(context, "my_widget_list.json", this)
                            } else if (sameCount == 1) {
                                CacheConfig.cache<java.util.ArrayList<WidgetCustomBean>>(context, "my_widget_list.json", this)
                            }
                        }
                        // Scans the updated list for any battery-type entry that is still placed.
                        for (widgetCustomBean in this) {
                            if (WidgetConfig.battery_Array.contains(widgetCustomBean.widgetType) && widgetCustomBean.widgetId != -1) {
                                existBatteryWidget = true
                                break
                            }
                        }
                    }
                }
            }
        }
        if (!existBatteryWidget) {
            // The safe call skips this when the service has no instance.
            AppForegroundService.getInstance()?.unRegisterBatteryReceiver()
        }
        WorkerTool.oneTimeStartForegroundServiceWorker(context)
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * 设置闹钟定时任务，每天23:59（GMT+8）触发
     */
    fun <T> setAlarmTask(context: Context, appWidgetId: Int, clazz: Class<T>, action: String) {
        // Using appWidgetId as the request code gives each widget its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras, so calling again for the same id replaces that
        // widget's alarm.
        val intent = Intent(context, clazz)
        intent.action = action
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val pi = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        //开机到现在的时间
        val currentTime = SystemClock.elapsedRealtime()
        val wallTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // Switching the zone after setting the time makes the field changes below refer to
        // 23:59:00 in GMT+8, whatever the device zone is.
        calendar.timeZone = TimeZone.getTimeZone("GMT+8")
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        var triggerTime = calendar.timeInMillis
        // If 23:59 GMT+8 has already passed today, for example when the time is 23:59:30, the
        // trigger moves to the next day.
        if (wallTime > triggerTime) {
            calendar.add(Calendar.DATE, 1)
            triggerTime = calendar.timeInMillis
        }
        // Turns the wall-clock gap into an elapsed-clock time: if elapsed is 1,000,000 ms and the
        // trigger is 60,000 ms away, the alarm is set for 1,060,000.
        val time = currentTime + (triggerTime - wallTime)
        // 注册AlarmManager
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Inexact repeating lets the system batch this alarm, so the daily redraw may run somewhat
        // after 23:59.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, AlarmManager.INTERVAL_DAY, pi)
    }

    /**
     * Launches on GlobalScope, so the job is not tied to the provider's short broadcast lifetime.
     * It collects the carrier name, local IP, cached login data and version name, and the
     * resulting Job replaces any earlier one in jobClickEvent.
     */
    fun <T> insertCodeClickEvent(context: Context, t: T, eventName: String, detailsJson: String, trigger: String, prevPage: String, nextPage: String) {
        jobClickEvent = GlobalScope.launch {
            val ispName = getIspName(context)
            val localIpAddress = IPUtil.getLocalIpAddress(context)
            val loginData = UserInfoCache.getCache(context)
            val versionName = AppVersionUtil.getAppVersionName(context)
            withContext(Dispatchers.IO) {
            }
        }
    }

    /**
     * isVipWidget is true only when userRange is 2. For a null bean the JSON gets false, while
     * trackWidget receives null for that value. org.json drops keys whose value is null.
     */
    private fun <T> removeWidgetInsertCode(context: Context, widgetCustomBean: WidgetCustomBean?, t: T) {
        val jsonObject = JSONObject()
            .put("widgetColumnName", widgetCustomBean?.widgetColumnName)
            .put("isVipWidget", widgetCustomBean?.userRange == 2)
            .put("widgetName", widgetCustomBean?.widgetName) //卡片名称
            .put("widgetId", widgetCustomBean?.widgetType) //卡片ID
            .put("isHaveCustom", widgetCustomBean?.isHaveCustom)
        insertCodeClickEvent(context, t, "remove_widgets_success", jsonObject.toString(), "成功移除桌面组件", "", "")
        AbilityTracker.trackWidget(t, "remove_widgets_success", widgetCustomBean?.widgetColumnName, widgetCustomBean?.let { it.userRange == 2 }, widgetCustomBean?.widgetName, widgetCustomBean?.widgetType, widgetCustomBean?.isHaveCustom)
    }

    /**
     * Matches the removal event, except that it adds addWidgetWay with a fixed value to both the
     * JSON and the tracker call.
     */
    fun <T> addWidgetInsertCodeEvent(context: Context, widgetCustomBean: WidgetCustomBean?, t: T) {
        val jsonObject = JSONObject()
            .put("widgetColumnName", widgetCustomBean?.widgetColumnName)
            .put("isVipWidget", widgetCustomBean?.userRange == 2)
            .put("widgetName", widgetCustomBean?.widgetName) //卡片名称
            .put("widgetId", widgetCustomBean?.widgetType) //卡片ID
            .put("isHaveCustom", widgetCustomBean?.isHaveCustom)
            .put("addWidgetWay", "not confirm")
        insertCodeClickEvent(context, t, "save_widgets_success", jsonObject.toString(), "成功添加桌面组件", "", "")
        AbilityTracker.trackWidget(t, "save_widgets_success", widgetCustomBean?.widgetColumnName, widgetCustomBean?.let { it.userRange == 2 }, widgetCustomBean?.widgetName, widgetCustomBean?.widgetType, widgetCustomBean?.isHaveCustom, addWidgetWay = "not confirm")
    }

    /**
     * The bean must implement Parcelable or the cast throws. The per-widget request code keeps
     * each widget's tap pointing at its own bean.
     */
    fun clickToWidgetCustomActivity(context: Context, remoteViews: RemoteViews, widgetCustomBean: WidgetCustomBean, appWidgetId: Int) {
        val intentToOther = Intent(context, WidgetCustomActivity::class.java)
        intentToOther.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentToOther.putExtra("WidgetCustomBean", widgetCustomBean as Parcelable)
        val swapPendingIntent = PendingIntent.getActivity(context, appWidgetId, intentToOther, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.fl_widget, swapPendingIntent)
    }

    /**
     * Maps the SIM operator code to one of the carrier labels listed below; any unlisted code, or
     * a null operator, yields an empty string.
     */
    fun getIspName(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simOperator = tm.simOperator
        return if (simOperator != null) {
            when (simOperator) {
                "46000", "46002", "46004", "46007", "46008" -> "Mobile 移动"
                "46001", "46006", "46009" -> "Unicom 联通"
                "46003", "46005", "46011" -> "Telecom 电信"
                "46020" -> "Tietong 铁通"
                else -> ""
            }
        } else {
            ""
        }
    }

    /**
     * Without cached login data every widget is enabled. When logged in, only a cached entry with
     * userRange 2 is restricted, and it is enabled only when memberStatus is 2. A missing file or
     * no matching entry leaves it enabled.
     */
    private fun isEnableWidget(context: Context, appWidgetId: Int): Boolean {
        val loginData = UserInfoCache.getCache(context)
        if (loginData == null) {
            return true
        } else {
            var enableWidget = true
            if (CacheConfig.isHaveCache(context, "my_widget_list.json")) {
                val string = FileCache.readData(context, "my_widget_list.json")
                val widgetList: java.util.ArrayList<WidgetCustomBean>? = if (string.isEmpty()) null else GsonUtil.gson.fromJson(string, object : TypeToken<ArrayList<WidgetCustomBean>>() {}.type)
                var currentWidgetBean: WidgetCustomBean? = null
                if (widgetList != null) {
                    for (widgetCustomBean in widgetList) {
                        if (widgetCustomBean.widgetId == appWidgetId) {
                            currentWidgetBean = widgetCustomBean
                            break
                        }
                    }
                }
                if (currentWidgetBean != null && currentWidgetBean.userRange == 2) {
                    enableWidget = loginData.memberStatus == 2
                }
            }
            return enableWidget
        }
    }

    /**
     * Subclasses call this on their RemoteViews during an update: an enabled widget hides
     * fl_overdue, otherwise an overlay is placed over it whose tap sends vip_over_due back to
     * clazz for this id.
     */
    fun <T> dealWidgetOverDue(context: Context, appWidgetId: Int, targetRemoteViews: RemoteViews, clazz: Class<T>) {
        val enableWidget = isEnableWidget(context, appWidgetId)
        if (enableWidget) {
            targetRemoteViews.setViewVisibility(R.id.fl_overdue, View.GONE)
        } else {
            val removeViews = RemoteViews(context.packageName, R.layout.widget_over_due_layout)
            val intent = Intent(context, clazz)
            intent.action = vip_over_due
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            Log.e(TAG, "dealWidgetOverDue: $appWidgetId")
            // This shares the request code with the setAlarmTask broadcast, but the actions
            // differ, so the two PendingIntents stay separate.
            val pi = PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            removeViews.setOnClickPendingIntent(R.id.rl_item, pi)
            targetRemoteViews.setViewVisibility(R.id.fl_overdue, View.VISIBLE)
            // The over-due layout is added as a child of fl_overdue, which is made visible so it
            // covers the widget.
            // 桌面把每次更新重放到已有的视图上：先清掉上一层遮罩
            targetRemoteViews.removeAllViews(R.id.fl_overdue)
            targetRemoteViews.addView(R.id.fl_overdue, removeViews)
        }
    }
}
