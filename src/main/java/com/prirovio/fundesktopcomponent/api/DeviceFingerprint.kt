/*
 * Builds a stable device identifier by joining eleven hardware and system signals with "|" and
 * hashing the string with SHA-256 into lowercase hex. generate checks an in-memory field first,
 * then SharedPreferences, and collects signals only when both are empty; it then writes the hash
 * to both. generate and clearCache are synchronized on the object, so the lookup sequence and the
 * reset cannot interleave. After clearCache the next generate recomputes the hash, which differs
 * if any signal, such as reported RAM or disk size, has changed.
 */
package com.prirovio.fundesktopcomponent.api

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.prirovio.fundesktopcomponent.homepage.MyApplication
import com.prirovio.fundesktopcomponent.util.DeviceInfoUtils
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import java.io.RandomAccessFile
import java.security.MessageDigest

/**
 * 设备指纹（同生命周期内仅生成一次，持久化到 SharedPreferences）
 *
 * 信号源（无需特殊权限）：
 * - AndroidID
 * - Build.HARDWARE / Build.BOARD
 * - Build.SUPPORTED_ABIS
 * - CPU 核心数
 * - 总内存大小
 * - 总磁盘大小
 * - 是否运行在真机（排除模拟器）
 * - 系统特征数（PackageManager.systemAvailableFeatures）
 * - 支持的 32 / 64 位 ABI
 *
 * SHA-256 后写入 SharedPreferences，后续直接返回，不重复采集。
 */
object DeviceFingerprint {

    private const val PREFS_NAME = "device_fingerprint_prefs"
    private const val STORAGE_KEY = "device_fingerprint"

    private var cachedFingerprint: String? = null

    private val prefsHelper: SharedPreferencesHelper by lazy {
        SharedPreferencesHelper(MyApplication.context, PREFS_NAME)
    }

    /**
     * 生成设备指纹（幂等：第一次生成并持久化，后续直接返回持久化值）
     */
    @Synchronized
    fun generate(): String {
        cachedFingerprint?.let { return it }
        // 优先读 SharedPrefs 缓存
        val saved = prefsHelper.getString(STORAGE_KEY)
        // An empty saved value counts as absent and leads to fresh collection.
        if (saved.isNotEmpty()) {
            cachedFingerprint = saved
            return saved
        }
        // 收集设备信号并 SHA-256
        val raw = collectAndroidSignals().joinToString("|")
        val hashed = MessageDigest.getInstance("SHA-256")
            .digest(raw.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        cachedFingerprint = hashed
        prefsHelper.putString(STORAGE_KEY, hashed)
        return hashed
    }

    private fun collectAndroidSignals(): List<String> {
        val context = MyApplication.context
        val androidId = DeviceInfoUtils.getAndroidId(context)
        val hardware = Build.HARDWARE ?: ""
        val board = Build.BOARD ?: ""
        val abis = Build.SUPPORTED_ABIS.joinToString(",")
        val cpuCores = Runtime.getRuntime().availableProcessors().toString()
        val totalRam = getTotalRam(context).toString()
        val totalDisk = getTotalDiskSize().toString()
        val isReal = isPhysicalDevice().toString()
        val sysFeatures = getSystemFeaturesCount(context).toString()
        val supportedABIs32 = Build.SUPPORTED_32_BIT_ABIS.joinToString(",")
        val supportedABIs64 = Build.SUPPORTED_64_BIT_ABIS.joinToString(",")

        // Signals that fail become empty strings or 0 rather than being dropped, so each position
        // in the joined string always holds the same signal.
        return listOf(
            androidId,
            hardware,
            board,
            abis,
            cpuCores,
            totalRam,
            totalDisk,
            isReal,
            sysFeatures,
            supportedABIs32,
            supportedABIs64,
        )
    }

    /** 总内存（字节） */
    private fun getTotalRam(context: Context): Long {
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            // If the cast yields null, memoryInfo is never filled and its default totalMem is
            // returned; the /proc fallback runs only when an exception is thrown.
            am?.getMemoryInfo(memoryInfo)
            memoryInfo.totalMem
        } catch (_: Exception) {
            // 备选：读 /proc/meminfo
            readMemInfoTotal()
        }
    }

    /** 从 /proc/meminfo 首行读取总内存（字节），失败返回 0 */
    private fun readMemInfoTotal(): Long {
        return try {
            val reader = RandomAccessFile("/proc/meminfo", "r")
            val line = reader.readLine()
            reader.close()
            val parts = line.split(Regex("\\s+"))
            // The first line has the form "MemTotal: 3891204 kB", so the second token is in
            // kilobytes; 3891204 × 1024 = 3984592896 bytes.
            if (parts.size >= 2) parts[1].toLong() * 1024L else 0L
        } catch (_: Exception) {
            0L
        }
    }

    /** 总磁盘大小（字节） */
    private fun getTotalDiskSize(): Long {
        return try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Long accessors keep the product from overflowing Int on large partitions; the result
            // is total capacity, not free space.
            stat.blockCountLong * stat.blockSizeLong
        } catch (_: Exception) {
            0L
        }
    }

    /** 是否真机（排除常见模拟器特征） */
    private fun isPhysicalDevice(): Boolean {
        val fp = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val manufacturer = Build.MANUFACTURER ?: ""
        val brand = Build.BRAND ?: ""
        val device = Build.DEVICE ?: ""
        val product = Build.PRODUCT ?: ""

        // Any single emulator marker makes the result false.
        return !(fp.startsWith("generic") ||
                fp.startsWith("unknown") ||
                model.contains("google_sdk", ignoreCase = true) ||
                model.contains("Emulator", ignoreCase = true) ||
                model.contains("Android SDK built for x86", ignoreCase = true) ||
                manufacturer.contains("Genymotion", ignoreCase = true) ||
                (brand.startsWith("generic") && device.startsWith("generic")) ||
                "google_sdk" == product ||
                "sdk" == product ||
                "sdk_x86" == product ||
                "sdk_gphone" == product ||
                "vbox86p" == product ||
                Build.HARDWARE == "goldfish" ||
                Build.HARDWARE == "ranchu" ||
                Build.HARDWARE == "vbox86")
    }

    /** 系统声明的特征数量，失败返回 0 */
    private fun getSystemFeaturesCount(context: Context): Int {
        return try {
            context.packageManager.systemAvailableFeatures.size
        } catch (_: Exception) {
            0
        }
    }

    /** 清除内存与持久化的指纹缓存 */
    @Synchronized
    fun clearCache() {
        // Both layers must be cleared; clearing only the field would let the next generate return
        // the stored value again.
        cachedFingerprint = null
        prefsHelper.remove(STORAGE_KEY)
    }
}
