package com.telmelio.ability.tracking.property

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.telmelio.ability.tracking.protocol.DeviceType
import com.telmelio.ability.tracking.protocol.NetworkType
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Collects preset properties for every event.
 *
 * @property context application context used to read device info.
 */
class PresetPropertyProvider(private val context: Context) {

    /**
     * Replaced as a whole map and never mutated, so a reader sees either the empty map or a
     * complete collection. Until collectStatic runs, snapshot carries no static keys.
     */
    @Volatile private var cached: Map<String, Any?> = emptyMap()
    @Volatile private var currentPageId: String? = null
    @Volatile private var currentPageName: String? = null
    @Volatile private var networkType: String = NetworkType.UNKNOWN.wireValue

    /**
     * Collects all static preset properties (non-network).
     *
     * Populates the internal cache that is merged in [snapshot].
     */
    fun collectStatic() {
        // Any failure reading package info gives empty strings for both version name and code,
        // never an exception.
        val (versionName, versionCode) = try {
            val pm = context.packageManager
            val info = if (Build.VERSION.SDK_INT >= 33) {
                pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                pm.getPackageInfo(context.packageName, 0)
            }
            // Both codes are sent as strings. longVersionCode is read from API 28 and versionCode
            // before that.
            info.versionName.orEmpty() to if (Build.VERSION.SDK_INT >= 28) {
                info.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION") info.versionCode.toString()
            }
        } catch (_: Throwable) { "" to "" }

        val metrics = DisplayMetrics().also {
            try {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Use getRealMetrics for actual device dimensions including system decorations
                @Suppress("DEPRECATION")
                wm.defaultDisplay.getRealMetrics(it)
            } catch (_: Throwable) {
                // The fallback copies only width, height and densityDpi, the only fields read
                // later by isTablet and the cached map.
                val dm = context.resources.displayMetrics
                it.widthPixels = dm.widthPixels
                it.heightPixels = dm.heightPixels
                it.densityDpi = dm.densityDpi
            }
        }

        val deviceType = if (isTablet(metrics)) DeviceType.TABLET else DeviceType.PHONE

        cached = linkedMapOf(
            "platform" to "android",
            "os" to "Android",
            "os_version" to Build.VERSION.RELEASE,
            "app_version" to versionName,
            "app_build" to versionCode,
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "device_type" to deviceType.wireValue,
            "screen_width" to metrics.widthPixels,
            "screen_height" to metrics.heightPixels,
            "language" to Locale.getDefault().toLanguageTag(),
        )
        // Every static collection also refreshes the network type.
        refreshNetworkType()
    }

    /**
     * Refreshes network type from the system connectivity service.
     */
    fun refreshNetworkType() {
        networkType = readNetworkType()
    }

    /**
     * Sets the current page context for dynamic properties.
     *
     * @param pageId  page identifier.
     * @param pageName  human-readable page name.
     * @param properties  page-level properties merged into every [snapshot].
     */
    fun setCurrentPage(
        pageId: String?,
        pageName: String?,
        properties: Map<String, Any?>? = null,
    ) {
        currentPageId = pageId
        currentPageName = pageName
        // A null map clears the page properties. toMap copies the map, so later changes to the
        // caller's map are not seen.
        currentPageProperties = properties?.toMap().orEmpty()
    }

    // Page-level business properties of the current page.
    @Volatile private var currentPageProperties: Map<String, Any?> = emptyMap()

    /** Returns the currently tracked page id, or null. */
    fun currentPageId(): String? = currentPageId

    /** Returns the currently tracked page name, or null. */
    fun currentPageName(): String? = currentPageName

    /**
     * Returns a snapshot of all preset properties including the current page.
     *
     * Merges cached static props, network type, client timezone, current page,
     * and the optional session-scoped client session key.
     *
     * @param sessionId  the current session id for the `client_session_key` field.
     */
    fun snapshot(sessionId: String?): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        out.putAll(cached)
        out["network_type"] = networkType
        // Use offset in minutes, not milliseconds
        out["timezone_offset"] = TimeUnit.MILLISECONDS.toMinutes(
            TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()
        ).toInt()
        // A null or empty session id leaves client_session_key out.
        if (!sessionId.isNullOrEmpty()) {
            out["client_session_key"] = sessionId
        }
        val pid = currentPageId
        // The page name is written only when a non-empty page id is set.
        if (!pid.isNullOrEmpty()) {
            out["page_id"] = pid
            currentPageName?.let { out["page_name"] = it }
        }
        // Page-level business properties go last and may override earlier keys
        if (currentPageProperties.isNotEmpty()) {
            // These can replace any preset key, including page_id, network_type and
            // client_session_key.
            out.putAll(currentPageProperties)
        }
        return out
    }

    private fun readNetworkType(): String {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkType.UNKNOWN.wireValue
            val nw = cm.activeNetwork ?: return NetworkType.UNKNOWN.wireValue
            val caps = cm.getNetworkCapabilities(nw) ?: return NetworkType.UNKNOWN.wireValue
            return when {
                // The checks run in order, so Wi-Fi wins when a network reports several
                // transports.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI.wireValue
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET.wireValue
                // Every cellular transport is reported as 4G, whatever its generation.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.TYPE_4G.wireValue
                else -> NetworkType.UNKNOWN.wireValue
            }
        } catch (_: SecurityException) {
            return NetworkType.UNKNOWN.wireValue
        } catch (_: Throwable) {
            return NetworkType.UNKNOWN.wireValue
        }
    }

    private fun isTablet(metrics: DisplayMetrics): Boolean {
        // Example: 1080x2400 px at 420 dpi gives about 411x914 dp. The shorter side is 411, which
        // is below 600, so the device counts as a phone.
        val widthDp = metrics.widthPixels / (metrics.densityDpi / 160f)
        val heightDp = metrics.heightPixels / (metrics.densityDpi / 160f)
        // The shorter side decides, so orientation does not matter;
        // 600dp and up counts as a tablet.
        val smallestWidthDp = minOf(widthDp, heightDp)
        return smallestWidthDp >= 600f
    }
}
