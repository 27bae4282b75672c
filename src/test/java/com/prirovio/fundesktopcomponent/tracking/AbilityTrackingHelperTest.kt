/*
 * Runs the tracking helpers end to end against a StubServer whose TrackingCollector writes
 * received batches into a TemporaryFolder. start() stops the shared AbilityTracking engine and
 * starts the server on a free port. It points AbilityTrackingHelper.ingestEndpoint at that port,
 * then calls setup and onPrivacyAgreed; stop() undoes each step. delivered() moves the Robolectric
 * clock past the flush tick and polls the stored batches until the named event appears, so the
 * asserts read what the collector actually stored.
 */
package com.prirovio.fundesktopcomponent.tracking

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prirovio.fundesktopcomponent.homepage.login.bean.UserInfo
import com.prirovio.fundesktopcomponent.util.SharedPreferencesHelper
import com.telmelio.ability.tracking.core.AbilityTracking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import server.TrackingCollector
import java.time.Duration

/** The app's tracking entry points, from privacy consent to events stored by the stand-in server's collector. */
@RunWith(RobolectricTestRunner::class)
class AbilityTrackingHelperTest {
    @get:Rule val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private val engine = AbilityTracking.engine()
    private lateinit var server: StubServer

    @Before fun start() {
        // The engine is process-wide: start from a stopped one whatever ran before.
        engine.disable()
        engine.awaitIdleForTesting()
        engine.shutdownForTesting()
        // The store property must be set before StubServer.start so the collector writes into this
        // test's folder.
        System.setProperty("stubserver.store", tmp.root.path)
        // Port 0 takes a free port, read back through port() for the endpoint URL.
        server = StubServer.start(0)
        AbilityTrackingHelper.ingestEndpoint = "http://127.0.0.1:${server.port()}/"
        AbilityTrackingHelper.setup(app)
        // Consent follows setup, and the wait afterwards lets the session start before any test
        // tracks.
        AbilityTrackingHelper.onPrivacyAgreed()
        engine.awaitIdleForTesting()
    }

    @After fun stop() {
        engine.disable()
        engine.awaitIdleForTesting()
        engine.shutdownForTesting()
        server.stop()
        System.clearProperty("stubserver.store")
        // Resets the endpoint to the helper's default so later code does not keep pointing at the
        // stopped server.
        AbilityTrackingHelper.ingestEndpoint = "http://127.0.0.1:8866/"
    }

    /** Payloads stored by the collector once the 15 s flush tick has sent [lastEvent]. */
    private fun delivered(lastEvent: String): List<JsonObject> {
        // Draining queued work first means the event is pending when the clock jump fires the
        // flush.
        engine.awaitIdleForTesting()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15))
        // The deadline is five seconds of real time, and check throws IllegalStateException naming
        // the event if it passes.
        val end = System.nanoTime() + 5_000_000_000L
        while (true) {
            // All stored batches are read on each pass, and each element of a batch's "events"
            // array contributes its "payload" object.
            val payloads = TrackingCollector.readBatches(tmp.root.toPath())
                .flatMap { b -> b.getAsJsonArray("events").map { it.asJsonObject.getAsJsonObject("payload") } }
            if (payloads.any { it.get("event_name")?.asString == lastEvent }) return payloads
            check(System.nanoTime() < end) { "$lastEvent not delivered" }
            Thread.sleep(20)
        }
    }

    @Test fun eventsTrackedAfterPrivacyConsentReachTheCollector() {
        // Passing this as the page source makes page_name the class's simple name, and the null
        // "ad_id" is dropped rather than sent.
        AbilityTracker.track(this, AbilityEvent.AD_SHOW, mapOf("ad_scene" to "splash", "ad_id" to null))
        val payloads = delivered(AbilityEvent.AD_SHOW)
        // The first stored payload is the session_started event produced on consent.
        assertEquals("session_started", payloads.first().get("event_name").asString)
        val attributes = payloads.single { it.get("event_name")?.asString == AbilityEvent.AD_SHOW }.getAsJsonObject("attributes")
        assertEquals("AbilityTrackingHelperTest", attributes.get("page_name").asString)
        assertEquals("splash", attributes.get("ad_scene").asString)
        assertFalse(attributes.has("ad_id"))
    }

    @Test fun guestLoginProfileAndAccountDeletionChangeTheIdentity() {
        AbilityTrackingHelper.bindGuest("g1001")
        AbilityTrackingHelper.bindLogin("u2002", "g1001")
        engine.awaitIdleForTesting()
        assertEquals("u2002", AbilityTrackingHelper.loggedInUserId())
        // memberStatus 2 in the cached USERINFO is what publishAccountProfile reports as is_vip
        // true.
        SharedPreferencesHelper(app).putString("USERINFO", Gson().toJson(UserInfo(id = "u2002", memberStatus = 2)))
        AbilityTrackingHelper.publishAccountProfile()
        AbilityTrackingHelper.unbindLogin()
        AbilityTrackingHelper.resetAnonymousIdentity()
        // Tracked with a null source after the anonymous identity reset, so it shows the identity
        // state after logout.
        AbilityTracker.track(null, AbilityEvent.AD_SHOW)
        engine.awaitIdleForTesting()
        assertNull(AbilityTrackingHelper.loggedInUserId())

        val p = delivered(AbilityEvent.AD_SHOW)
        val bound = p.single { it.get("event_kind").asString == "identity_bind" }
        assertEquals("g1001", bound.getAsJsonObject("identity_claims").get("guest_uid").asString)
        val signup = p.single { it.get("event_kind").asString == "identity_signup" }
        assertEquals("g1001", signup.get("previous_user_key").asString)
        assertEquals("u2002", signup.get("account_user_key").asString)
        val profile = p.single { it.get("event_kind").asString == "user_profile_set" }
        assertEquals("u2002", profile.get("observed_user_key").asString)
        assertEquals(true, profile.getAsJsonObject("attributes").get("is_vip").asBoolean)
        // The last payload is that final event: it is anonymous and carries a different anonymous
        // key from the one in the signup event.
        val after = p.last()
        assertEquals("anonymous", after.get("observed_user_kind").asString)
        assertNotEquals(signup.get("anonymous_user_key").asString, after.get("anonymous_user_key").asString)
    }
}
