/*
 * Works out which package is in the foreground by querying UsageStatsManager. It first reads
 * recent usage events, and then, only when watched packages are given, reads aggregate usage
 * stats. Each successful lookup is written to the shared volatile lastKnownForeground. detect
 * returns that cached value, marked CACHED, when neither query resolves a package. reset clears
 * the cache, so the next unresolved detection returns a null package.
 */
package com.prirovio.fundesktopcomponent.chatskin.detector

import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import kotlin.math.max

/**
 * 前台应用检测器：通过 UsageStatsManager 实时查询当前前台包名。
 */
internal object ForegroundAppDetector {
    /**
     * CONFIRMED means a query resolved the package during this call. CACHED means the stored value
     * was returned and may be null.
     */
    enum class Confidence {
        CONFIRMED,
        CACHED
    }

    data class Detection(
        val packageName: String?,
        val confidence: Confidence
    )

    /**
     * Written by both query paths and read by detect, so it may be touched from different threads;
     * volatile makes the latest write visible to them.
     */
    @Volatile
    private var lastKnownForeground: String? = null

    /**
     * The event search covers the last 12 s and the stats search the last 20 s. A stats candidate
     * must also have been used within the last 4 s.
     */
    private const val EVENT_QUERY_WINDOW_MS = 12_000L
    private const val USAGE_STATS_QUERY_WINDOW_MS = 20_000L
    private const val TARGET_RECENT_MS = 4_000L

    fun getForegroundPackage(context: Context, watchPackages: Set<String> = emptySet()): String? {
        return detect(context, watchPackages).packageName
    }

    fun detect(context: Context, watchPackages: Set<String> = emptySet()): Detection {
        // Events are checked before stats, so a package resolved from events wins even when
        // watched packages are given.
        detectFromUsageEvents(context)?.let { return it }
        detectTargetFromUsageStats(context, watchPackages)?.let { return it }
        if (shouldStickToCachedTarget(watchPackages)) {
            return Detection(lastKnownForeground, Confidence.CACHED)
        }
        // Returns the cached package, or null if nothing was cached or after reset.
        return Detection(lastKnownForeground, Confidence.CACHED)
    }

    fun reset() {
        lastKnownForeground = null
    }

    /**
     * True only when a cached package exists and it belongs to a non-empty watch set.
     */
    private fun shouldStickToCachedTarget(watchPackages: Set<String>): Boolean {
        val cached = lastKnownForeground ?: return false
        return watchPackages.isNotEmpty() && cached in watchPackages
    }

    private fun detectFromUsageEvents(context: Context): Detection? {
        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                ?: return null
        val now = System.currentTimeMillis()
        val usageEvents = usageStatsManager.queryEvents(now - EVENT_QUERY_WINDOW_MS, now) ?: return null
        // A single Event instance is refilled by each getNextEvent call.
        val event = UsageEvents.Event()
        val lastForegroundTime = LinkedHashMap<String, Long>()
        val lastBackgroundTime = LinkedHashMap<String, Long>()
        var hasAnyEvent = false

        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event)
            hasAnyEvent = true
            val eventType = event.eventType
            when {
                // Keeps, per package, the latest timestamp at which it entered the foreground; the
                // next branch keeps the latest ACTIVITY_PAUSED time.
                eventType in foregroundEventTypes() -> {
                    val previous = lastForegroundTime[event.packageName] ?: 0L
                    if (event.timeStamp >= previous) {
                        lastForegroundTime[event.packageName] = event.timeStamp
                    }
                }
                eventType == UsageEvents.Event.ACTIVITY_PAUSED -> {
                    val previous = lastBackgroundTime[event.packageName] ?: 0L
                    if (event.timeStamp >= previous) {
                        lastBackgroundTime[event.packageName] = event.timeStamp
                    }
                }
            }
        }

        // With no events in the window this returns null, which lets detect try the stats path.
        if (!hasAnyEvent) return null

        var currentForeground: String? = null
        var latestEnterForeground = 0L
        // A package qualifies only if it entered after its last pause. Example: A entered at 1000
        // and paused at 1500, so it is skipped; B entered at 1200 with no pause, so B is chosen.
        // On equal entry times, the package later in first-seen order wins because of >=.
        lastForegroundTime.forEach { (pkg, enterTime) ->
            val leaveTime = lastBackgroundTime[pkg] ?: 0L
            if (enterTime > leaveTime && enterTime >= latestEnterForeground) {
                latestEnterForeground = enterTime
                currentForeground = pkg
            }
        }

        val resolved = currentForeground ?: return null
        lastKnownForeground = resolved
        return Detection(resolved, Confidence.CONFIRMED)
    }

    private fun detectTargetFromUsageStats(context: Context, watchPackages: Set<String>): Detection? {
        // Stats are consulted only for watched packages; an empty set skips this path.
        if (watchPackages.isEmpty()) return null
        val usageStatsManager =
            context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                ?: return null
        val now = System.currentTimeMillis()
        val stats = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            now - USAGE_STATS_QUERY_WINDOW_MS,
            now
        ) ?: return null
        val minRecentTime = now - TARGET_RECENT_MS

        // Among watched packages whose recent score passes the 4 s cutoff, the one with the
        // highest score is picked.
        val best = stats.asSequence()
            .filter { it.packageName in watchPackages }
            .mapNotNull { usageStats -> toRecentScore(usageStats, minRecentTime)?.let { usageStats to it } }
            .maxByOrNull { it.second }
            ?.first
            ?: return null

        lastKnownForeground = best.packageName
        return Detection(best.packageName, Confidence.CONFIRMED)
    }

    /**
     * Example: now = 15000, so the cutoff is 11000. With lastTimeUsed 10000 and lastTimeVisible
     * 12000, Q and above score 12000 and pass, while older releases score 10000 and return null.
     */
    private fun toRecentScore(stats: UsageStats, minRecentTime: Long): Long? {
        val score = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            max(stats.lastTimeUsed, stats.lastTimeVisible)
        } else {
            stats.lastTimeUsed
        }
        return score.takeIf { it >= minRecentTime }
    }

    /**
     * On Q and above, ACTIVITY_RESUMED also counts as entering the foreground.
     */
    private fun foregroundEventTypes(): IntArray {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intArrayOf(UsageEvents.Event.MOVE_TO_FOREGROUND, UsageEvents.Event.ACTIVITY_RESUMED)
        } else {
            intArrayOf(UsageEvents.Event.MOVE_TO_FOREGROUND)
        }
    }
}
