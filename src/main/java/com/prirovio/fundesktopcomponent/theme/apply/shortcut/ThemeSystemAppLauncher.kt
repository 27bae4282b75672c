/*
 * Turns a system-app code such as "clock", "sms" or "camera" into a launchable Intent, or returns
 * null when none of its strategies finds an installed activity. resolveLaunchIntent is the single
 * entry point: it normalizes the code, then tries, in a fixed order, a clock-specific search, a
 * standard Android action or app category, the default SMS app, and finally per-manufacturer
 * package lists chosen from Build fields. Every returned Intent carries FLAG_ACTIVITY_NEW_TASK so
 * it can be started from a non-Activity context. The object holds no mutable state, and the
 * manufacturer is detected again on each package-list lookup.
 */
package com.prirovio.fundesktopcomponent.theme.apply.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.provider.Telephony
import java.util.Locale

object ThemeSystemAppLauncher {

    /**
     * Returns null both for codes the code table rejects and for accepted codes with no resolvable
     * app, so callers must check for null before starting the Intent.
     */
    fun resolveLaunchIntent(context: Context, code: String): Intent? {
        val key = ThemeSystemAppCodes.normalize(code)
        // Rejected codes stop here, so none of the PackageManager queries below run for them.
        if (!ThemeSystemAppCodes.isSystemAppCode(key)) return null
        // Clock gets its own multi-step search first because resolveByStandardAction has no branch
        // for it and yields null.
        if (key == "clock") {
            resolveClockIntent(context)?.let { return it }
        }
        resolveByStandardAction(context, key)?.let { return it }
        // For "sms", a CATEGORY_APP_MESSAGING match above wins; the user's default SMS app is
        // consulted only when no activity declares that category.
        if (key == "sms") {
            resolveDefaultSmsPackage(context)?.let { return it }
        }
        // Last resort for every key, and the only path for keys such as "notepad" and "weather"
        // that have no standard action branch.
        resolveByOemPackage(context, key)?.let { return it }
        return null
    }

    /**
     * Tried in list order by resolveClockIntent, and also used as the exact-package first pass of
     * resolveClockByLauncherQuery.
     */
    private val extraClockPackages = listOf(
        "com.android.deskclock",
        "com.miui.deskclock",
        "com.xiaomi.deskclock",
        "com.google.android.deskclock"
    )

    /**
     * Compared with the whole application label string, so a label with any extra text does not
     * match.
     */
    private val clockAppLabels = setOf("时钟", "闹钟")

    /**
     * Order of attempts: manufacturer package list, the extra packages, a scan of launcher
     * activities, explicit deskclock activities, then the show-alarms action; the first that
     * resolves is returned.
     */
    private fun resolveClockIntent(context: Context): Intent? {
        resolveByOemPackage(context, "clock")?.let { return it }
        extraClockPackages.forEach { pkg ->
            launchPackage(context, pkg)?.let { return it }
        }
        resolveClockByLauncherQuery(context)?.let { return it }
        // Explicit component names are returned only when canResolve confirms a matching activity
        // on this device.
        xiaomiClockActivities.forEach { (pkg, activity) ->
            val intent = Intent().setClassName(pkg, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (canResolve(context, intent)) return intent
        }
        // Opens the alarm list of whichever app handles the action; reached only when no clock app
        // was found by package or launcher entry.
        val alarmList = Intent(ALARM_LIST_ACTION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (canResolve(context, alarmList)) return alarmList
        return null
    }

    private val xiaomiClockActivities = listOf(
        "com.android.deskclock" to "com.android.deskclock.DeskClockTabActivity",
        "com.android.deskclock" to "com.android.deskclock.DeskClock",
        "com.android.deskclock" to "com.android.deskclock.alarmclock.AlarmClock"
    )

    /**
     * Walks the manufacturer's list for the key in priority order; a key with no list yields an
     * empty list and therefore null.
     */
    private fun resolveByOemPackage(context: Context, key: String): Intent? {
        for (pkg in oemPackages(key)) {
            launchPackage(context, pkg)?.let { return it }
        }
        return null
    }

    /**
     * getLaunchIntentForPackage is tried first; when it returns null, the package's MAIN/LAUNCHER
     * activity is resolved directly.
     */
    private fun launchPackage(context: Context, pkg: String): Intent? {
        context.packageManager.getLaunchIntentForPackage(pkg)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return this
        }
        // setPackage limits resolution to this one package, so another app's launcher entry cannot
        // be picked.
        val query = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(pkg)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT; no match
        // means the package is treated as not launchable.
        val ri = context.packageManager.resolveActivity(query, PackageManager.MATCH_DEFAULT_ONLY)
            ?: return null
        // The same query Intent is reused, so the result keeps ACTION_MAIN, the launcher category
        // and the new-task flag while gaining an explicit component.
        return query.setClassName(ri.activityInfo.packageName, ri.activityInfo.name)
    }

    // Looks for a clock app among launcher activities: known package, then package name, then app label.
    private fun resolveClockByLauncherQuery(
        context: Context,
    ): Intent? {
        val pm = context.packageManager
        val launchers = pm.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            0
        )
        // Three passes over the same list, each run only if the previous found nothing: exact
        // match against extraClockPackages, then a substring check on the package name, then the
        // app label.
        val clock = launchers.firstOrNull { extraClockPackages.contains(it.activityInfo.packageName) }
            ?: launchers.firstOrNull {
                // Example: "com.coloros.alarmclock" contains "alarmclock" and matches here;
                // Locale.ROOT keeps lowercasing independent of the device language.
                val pkg = it.activityInfo.packageName.lowercase(Locale.ROOT)
                pkg.contains("deskclock") || pkg.contains("alarmclock")
            }
            ?: launchers.firstOrNull { ri ->
                val label = pm.getApplicationLabel(ri.activityInfo.applicationInfo).toString()
                // Loads each app's label in turn until one matches, so this pass may touch every
                // launcher entry.
                clockAppLabels.contains(label)
            }
        val ai = clock?.activityInfo ?: return null
        return Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ai.packageName, ai.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private fun resolveByStandardAction(context: Context, key: String): Intent? {
        // Each branch yields an Intent only when canResolve finds a handler, otherwise null or its
        // second fallback Intent; the camera branch instead leaves the function through return
        // with the capture-query result, and keys without a branch, such as "clock", get null.
        val intent = when (key) {
            "setting" -> Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
            "camera" -> Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
                ?: return resolveCameraByCaptureQuery(context)
            "album" -> Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_GALLERY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
                ?: Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .takeIf { canResolve(context, it) }
            "contact" -> Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_CONTACTS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
                ?: Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .takeIf { canResolve(context, it) }
            "calendar" -> Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_CALENDAR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
                ?: Intent(Intent.ACTION_VIEW, CalendarContract.CONTENT_URI)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .takeIf { canResolve(context, it) }
            "calculator" -> Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_CALCULATOR)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
            "sms" -> Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_MESSAGING)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .takeIf { canResolve(context, it) }
            else -> null
        }
        // A null result sends resolveLaunchIntent on to the SMS and manufacturer lookups.
        return intent
    }

    private fun resolveCameraByCaptureQuery(context: Context): Intent? {
        val query = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Takes the first activity that accepts the image-capture action and builds an explicit
        // Intent for that component with no action set.
        val ri = context.packageManager.queryIntentActivities(query, PackageManager.MATCH_DEFAULT_ONLY)
            .firstOrNull()
            ?.activityInfo
            ?: return null
        // The component Intent is confirmed with canResolve before it is returned.
        return Intent().setClassName(ri.packageName, ri.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .takeIf { canResolve(context, it) }
    }

    private fun resolveDefaultSmsPackage(context: Context): Intent? {
        // A null or empty default package means no default SMS app is reported, and the lookup
        // falls through.
        val pkg = Telephony.Sms.getDefaultSmsPackage(context)?.takeIf { it.isNotEmpty() }
            ?: return null
        // Null when the default SMS package has no launch Intent.
        return context.packageManager.getLaunchIntentForPackage(pkg)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * resolveActivity returns null when no activity matches, so true means a target existed at the
     * time of the check.
     */
    private fun canResolve(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    private enum class Oem {
        XIAOMI, HUAWEI, HONOR, OPPO, VIVO, DEFAULT
    }

    /**
     * Substring checks on the joined lower-case fields; the first matching branch wins, so branch
     * order decides overlaps.
     */
    private fun detectOem(): Oem {
        // Example: MANUFACTURER "HUAWEI", BRAND "HONOR", MODEL "X" gives "huawei honor x".
        val fingerprint = listOf(Build.MANUFACTURER, Build.BRAND, Build.MODEL).joinToString(" ").lowercase(Locale.ROOT)
        return when {
            fingerprint.contains("xiaomi") ||
                    fingerprint.contains("redmi") ||
                    fingerprint.contains("blackshark") ||
                    fingerprint.contains("poco") -> Oem.XIAOMI
            // Checked before "huawei", so the example above maps to HONOR, not HUAWEI.
            fingerprint.contains("honor") -> Oem.HONOR
            fingerprint.contains("huawei") -> Oem.HUAWEI
            // OPPO, realme and OnePlus devices share one package list.
            fingerprint.contains("oppo") || fingerprint.contains("realme") || fingerprint.contains("oneplus") -> Oem.OPPO
            fingerprint.contains("vivo") || fingerprint.contains("iqoo") -> Oem.VIVO
            else -> Oem.DEFAULT
        }
    }

    /**
     * Detects the manufacturer and rebuilds its map on every call; each list's order is the
     * priority order used by resolveByOemPackage.
     */
    private fun oemPackages(key: String): List<String> {
        val map = when (detectOem()) {
            Oem.XIAOMI -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms"),
                "contact" to listOf("com.android.contacts"),
                "camera" to listOf("com.android.camera", "com.mlab.cam"),
                "album" to listOf("com.miui.gallery", "com.android.gallery3d"),
                "notepad" to listOf("com.miui.notes"),
                "clock" to listOf("com.android.deskclock", "com.miui.deskclock"),
                "calculator" to listOf("com.miui.calculator", "com.android.calculator2"),
                "calendar" to listOf("com.android.calendar"),
                "weather" to listOf("com.miui.weather2")
            )
            Oem.HUAWEI -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms", "com.huawei.message"),
                "contact" to listOf("com.android.contacts", "com.huawei.contacts"),
                "camera" to listOf("com.huawei.camera", "com.android.camera"),
                "album" to listOf("com.huawei.photos", "com.android.gallery3d"),
                "notepad" to listOf("com.huawei.notepad"),
                "clock" to listOf("com.android.deskclock", "com.huawei.deskclock"),
                "calculator" to listOf("com.huawei.calculator", "com.android.calculator2"),
                "calendar" to listOf("com.huawei.calendar", "com.android.calendar"),
                "weather" to listOf("com.huawei.android.totemweather")
            )
            Oem.HONOR -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms", "com.hihonor.mms"),
                "contact" to listOf("com.android.contacts", "com.hihonor.contacts", "com.huawei.contacts"),
                "camera" to listOf("com.hihonor.camera", "com.huawei.camera", "com.android.camera"),
                "album" to listOf("com.hihonor.photos", "com.huawei.photos", "com.android.gallery3d"),
                "notepad" to listOf("com.hihonor.notepad", "com.huawei.notepad"),
                "clock" to listOf("com.hihonor.deskclock", "com.android.deskclock"),
                "calculator" to listOf("com.hihonor.calculator", "com.huawei.calculator", "com.android.calculator2"),
                "calendar" to listOf("com.hihonor.calendar", "com.huawei.calendar", "com.android.calendar"),
                "weather" to listOf("com.hihonor.android.totemweather", "com.huawei.android.totemweather")
            )
            Oem.OPPO -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms", "com.coloros.mms"),
                "contact" to listOf("com.android.contacts", "com.coloros.contacts"),
                "camera" to listOf("com.oplus.camera", "com.oppo.camera", "com.oneplus.camera"),
                "album" to listOf("com.coloros.gallery3d", "com.oplus.gallery", "com.oneplus.gallery"),
                "notepad" to listOf("com.coloros.note", "com.oplus.note", "com.oneplus.note"),
                "clock" to listOf("com.coloros.alarmclock", "com.oplus.alarmclock", "com.oneplus.deskclock"),
                "calculator" to listOf("com.coloros.calculator", "com.oplus.calculator", "com.oneplus.calculator"),
                "calendar" to listOf("com.coloros.calendar", "com.oplus.calendar"),
                "weather" to listOf("com.coloros.weather2", "com.oplus.weather")
            )
            Oem.VIVO -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms"),
                "contact" to listOf("com.android.contacts"),
                "camera" to listOf("com.android.camera", "com.vivo.camera"),
                "album" to listOf("com.vivo.gallery", "com.android.gallery3d"),
                "notepad" to listOf("com.android.notes", "com.vivo.notes", "com.bbk.notes"),
                "clock" to listOf("com.android.BBKClock", "com.android.deskclock"),
                "calculator" to listOf("com.android.bbkcalculator", "com.vivo.calculator", "com.android.calculator2"),
                "calendar" to listOf("com.bbk.calendar", "com.vivo.calendar", "com.android.calendar"),
                "weather" to listOf("com.vivo.weather")
            )
            Oem.DEFAULT -> mapOf(
                "setting" to listOf("com.android.settings"),
                "sms" to listOf("com.android.mms", "com.google.android.apps.messaging"),
                "contact" to listOf("com.android.contacts", "com.google.android.contacts"),
                "camera" to listOf("com.android.camera", "com.android.camera2", "com.google.android.GoogleCamera"),
                "album" to listOf("com.google.android.apps.photos", "com.android.gallery3d"),
                "notepad" to listOf("com.google.android.keep"),
                "clock" to listOf("com.google.android.deskclock", "com.android.deskclock"),
                "calculator" to listOf("com.google.android.calculator", "com.android.calculator2"),
                "calendar" to listOf("com.google.android.calendar", "com.android.calendar"),
                "weather" to emptyList()
            )
        }
        // Keys absent from the map get an empty list, as does DEFAULT "weather", so those never
        // resolve through this path.
        return map[key].orEmpty()
    }

    /**
     * Same string as android.provider.AlarmClock.ACTION_SHOW_ALARMS.
     */
    private const val ALARM_LIST_ACTION = "android.intent.action.SHOW_ALARMS"
}
