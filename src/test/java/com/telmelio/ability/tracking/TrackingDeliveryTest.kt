/*
 * Runs the tracking engine against a local HttpServer. The server is either TrackingCollector or a
 * scripted handler that decodes each gzipped JSON batch, records it in received and answers with a
 * chosen status, body and Retry-After. Each test sets up the shared engine in MANUAL_FLUSH mode,
 * tracks events, flushes, then polls with waitFor until the SQLite tables reach the expected
 * counts. Retry delays are read from the worker HandlerThread's looper and advanced with
 * ShadowSystemClock, so no real backoff time passes. reset and tearDown both disable, drain and
 * shut down the engine and stop the server, keeping tests apart.
 */
package com.telmelio.ability.tracking

import android.app.Activity
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.sun.net.httpserver.HttpServer
import com.telmelio.ability.tracking.autotrack.internal.AutoTrackRuntime
import com.telmelio.ability.tracking.config.TrackingConfig
import com.telmelio.ability.tracking.core.AbilityTracking
import com.telmelio.ability.tracking.protocol.AutoTrackType
import com.telmelio.ability.tracking.protocol.TrackingSendMode
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.TrackingCollector
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

/** The tracking SDK's delivery jobs, against the stand-in collector or a scripted one on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class TrackingDeliveryTest {
    /**
     * Gives TrackingCollector a fresh directory for each test to write received batches into.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One process-wide engine, the same object in every test.
     */
    private val engine = AbilityTracking.engine()
    private var server: HttpServer? = null
    /** Bodies the scripted collector received, in order. */
    private val received = CopyOnWriteArrayList<JSONObject>()

    /**
     * By default the reply carries the ACCEPTED body and no Retry-After header.
     */
    private class Reply(val status: Int, val body: String = ACCEPTED, val retryAfter: String? = null)

    /** The engine is process-wide: start from a stopped one whatever ran before. */
    @Before fun reset() = tearDown()

    @After fun tearDown() {
        engine.disable()
        // disable() posts work; shutdownForTesting() would drop it and leave the idle counter raised
        engine.awaitIdleForTesting()
        engine.shutdownForTesting()
        server?.stop(0)
        server = null
    }

    /**
     * Port 0 lets the OS pick a free port, which start() reads back for the ingest endpoint.
     */
    private fun newServer(): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { server = it }

    private fun scripted(answer: (JSONObject) -> Reply): HttpServer =
        newServer().apply {
            createContext("/tracking/v1/") { ex ->
                val body = JSONObject(GZIPInputStream(ex.requestBody).readBytes().toString(Charsets.UTF_8))
                received += body
                val r = answer(body)
                // Headers must be set before sendResponseHeaders, after which they can no longer
                // change.
                r.retryAfter?.let { ex.responseHeaders.set("Retry-After", it) }
                val bytes = r.body.toByteArray()
                ex.sendResponseHeaders(r.status, bytes.size.toLong())
                // Closing the response body completes the exchange.
                ex.responseBody.use { it.write(bytes) }
            }
        }

    private fun start(s: HttpServer, autoTrack: Set<AutoTrackType> = emptySet()) {
        s.start()
        val cfg = TrackingConfig.Builder()
            .appId("chenguang_wallpaper")
            .ingestEndpoint("http://127.0.0.1:${s.address.port}/")
            .ingestToken("test-token")
            .sendMode(TrackingSendMode.MANUAL_FLUSH)
            .autoTrackTypes(autoTrack)
            .build()
        engine.setup(app, cfg)
        engine.enable()
        // Waits for setup and enable to finish on the worker before any test tracks events.
        engine.awaitIdleForTesting()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // Polls every 20 ms with a 5 s deadline, then also waits for the engine to go idle so
        // later reads see settled tables.
        val end = System.nanoTime() + 5_000_000_000L
        while (!cond()) {
            check(System.nanoTime() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
        engine.awaitIdleForTesting()
    }

    /** The SDK's worker thread, where retries wait on Robolectric's clock. */
    private fun workerLooper(): Looper =
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>()
            .filter { it.name == "ability-tracking" && it.isAlive }.maxBy { it.id }.looper

    /** Waits until the worker holds a delayed retry and returns how far ahead it is scheduled. */
    private fun scheduledRetryMs(): Long {
        val looper = shadowOf(workerLooper())
        // ZERO means nothing is scheduled yet. The Robolectric clock is frozen, so the difference
        // below is the exact delay.
        waitFor("a scheduled retry") { looper.nextScheduledTaskTime > Duration.ZERO }
        return looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
    }

    private fun rows(table: String): Long =
        SQLiteDatabase.openDatabase(app.getDatabasePath("ability_tracking.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { DatabaseUtils.queryNumEntries(it, table) }

    private fun names(batch: JSONObject): List<String> {
        val events = batch.getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it).getJSONObject("payload").optString("event_name") }
    }

    @Test fun trackedEventsAreStoredInSqliteThenDeliveredAsOneBatch() {
        val dir = tmp.root.toPath()
        val s = newServer()
        TrackingCollector.register(s, dir)
        start(s)
        engine.track("view_charging_page", mapOf("style_code" to "charging_animation"))
        engine.track("click_charging_item", mapOf("position" to 3))
        engine.awaitIdleForTesting()
        // Two tracked events plus session_started make 3 rows.
        assertEquals(3L, rows("tracking_event"))

        engine.flush()
        waitFor("the batch") { TrackingCollector.readBatches(dir).isNotEmpty() && rows("tracking_event") == 0L }
        val batches = TrackingCollector.readBatches(dir).map { JSONObject(it.toString()) }
        assertEquals(1, batches.size)
        assertEquals(listOf("session_started", "view_charging_page", "click_charging_item"), names(batches[0]))
        val payload = batches[0].getJSONArray("events").getJSONObject(1).getJSONObject("payload")
        assertEquals("charging_animation", payload.getJSONObject("attributes").getString("style_code"))
    }

    @Test fun retriesWithBackoffAndTheSameRequestIdOn5xxAnd429() {
        // The replies in order: 503, then 429 with Retry-After 3, then success.
        val replies = ArrayDeque(listOf(Reply(503, "{}"), Reply(429, "{}", retryAfter = "3"), Reply(200)))
        start(scripted { replies.removeFirst() })
        engine.flush()
        // 503 without Retry-After: the table's first delay, 1 s
        assertEquals(1_000L, scheduledRetryMs())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        waitFor("second attempt") { received.size == 2 }
        // 429 with Retry-After: 3 s
        assertEquals(3_000L, scheduledRetryMs())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        waitFor("acknowledged retry") { received.size == 3 && rows("tracking_event") == 0L }
        // All three attempts carried the same request_id, so a retry resends rather than
        // re-batching.
        assertEquals(1, received.map { it.getString("request_id") }.toSet().size)
        assertEquals(0L, rows("tracking_dead_letter"))
    }

    @Test fun a413SplitsTheBatchUntilEachPartIsAccepted() {
        start(scripted { if (it.getJSONArray("events").length() > 2) Reply(413, "{}") else Reply(200) })
        // Four events plus session_started make 5. Any part with more than 2 events gets 413, so
        // only parts of at most 2 are accepted, and their sizes must add back to 5.
        repeat(4) { engine.track("click_widget_item", mapOf("index" to it)) }
        engine.flush()
        waitFor("all parts") { rows("tracking_event") == 0L }
        val accepted = received.filter { it.getJSONArray("events").length() <= 2 }
        assertEquals(5, accepted.sumOf { it.getJSONArray("events").length() })
        // Each accepted part has its own request_id.
        assertEquals(accepted.size, accepted.map { it.getString("request_id") }.toSet().size)
        // At least one oversized attempt was rejected before splitting.
        assertTrue(received.size > accepted.size)
        assertEquals(0L, rows("tracking_dead_letter"))
    }

    @Test fun otherClientErrorsDeadLetterTheBatchWithoutRetry() {
        start(scripted { Reply(422, "{}") })
        engine.track("ad_show", mapOf("ad_scene" to "splash"))
        engine.flush()
        // Both rows, session_started and ad_show, move to the dead-letter table after a single
        // 422.
        waitFor("dead letter") { rows("tracking_dead_letter") == 2L }
        assertEquals(0L, rows("tracking_event"))
        // No retry is left scheduled on the worker.
        assertEquals(Duration.ZERO, shadowOf(workerLooper()).nextScheduledTaskTime)
        assertEquals(1, received.size)
    }

    @Test fun loginLogoutAndAnonymousResetChangeTheIdentitySent() {
        start(scripted { Reply(200) })
        engine.track("step_one", null)
        engine.login("user_42", false)
        engine.track("step_two", null)
        engine.logout()
        engine.track("step_three", null)
        engine.resetAnonymousId()
        engine.track("step_four", null)
        engine.flush()
        waitFor("delivery") { rows("tracking_event") == 0L }
        val events = received.single().getJSONArray("events")
        // Index 0 is session_started and is skipped. Indexes 1 to 4 are the four steps.
        val p = (1..4).map { events.getJSONObject(it).getJSONObject("payload") }
        val anon = p[0].getString("anonymous_user_key")
        assertEquals(listOf("anonymous", "account", "anonymous", "anonymous"), p.map { it.getString("observed_user_kind") })
        assertEquals(listOf(anon, "user_42", anon), p.take(3).map { it.getString("observed_user_key") })
        assertEquals("user_42", p[1].getJSONObject("identity_claims").getString("account"))
        assertTrue(!p[2].has("account_user_key"))
        // After resetAnonymousId, the fourth event carries a new anonymous key, which is also its
        // observed key.
        assertNotEquals(anon, p[3].getString("anonymous_user_key"))
        assertEquals(p[3].getString("anonymous_user_key"), p[3].getString("observed_user_key"))
    }

    @Test fun pageViewsAreTrackedWhenAutoTrackIsOn() {
        // The auto-track runtime is installed before the engine starts, so the activity below is
        // observed.
        AutoTrackRuntime.install(app)
        start(scripted { Reply(200) }, setOf(AutoTrackType.PAGE_VIEW))
        // setup() followed by pause() produces both page_viewed and page_left.
        Robolectric.buildActivity(Activity::class.java).setup().pause()
        engine.flush()
        waitFor("delivery") { received.isNotEmpty() && rows("tracking_event") == 0L }
        val events = received.single().getJSONArray("events")
        val payloads = (0 until events.length()).map { events.getJSONObject(it).getJSONObject("payload") }
        val viewed = payloads.single { it.optString("event_name") == "page_viewed" }
        assertEquals("android.app.Activity", viewed.getJSONObject("attributes").getString("page_id"))
        val left = payloads.single { it.optString("event_name") == "page_left" }
        assertTrue(left.getJSONObject("attributes").has("duration_ms"))
    }

    private companion object {
        const val ACCEPTED = """{"code":"accepted","durability":"queued"}"""
    }
}
