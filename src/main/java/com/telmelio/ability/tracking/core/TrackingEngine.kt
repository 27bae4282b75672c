package com.telmelio.ability.tracking.core

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.telmelio.ability.tracking.config.TrackingConfig
import com.telmelio.ability.tracking.diagnostic.DiagnosticCode
import com.telmelio.ability.tracking.diagnostic.DiagnosticEvent
import com.telmelio.ability.tracking.diagnostic.DiagnosticListener
import com.telmelio.ability.tracking.identity.IdentityStore
import com.telmelio.ability.tracking.identity.SessionManager
import com.telmelio.ability.tracking.property.PresetPropertyProvider
import com.telmelio.ability.tracking.property.SuperPropertyStore
import com.telmelio.ability.tracking.protocol.AutoTrackType
import com.telmelio.ability.tracking.protocol.DeploymentEnvironment
import com.telmelio.ability.tracking.protocol.StandardTrackingEvent
import com.telmelio.ability.tracking.protocol.TrackingEventType
import com.telmelio.ability.tracking.protocol.TrackingLibMethod
import com.telmelio.ability.tracking.protocol.TrackingSendMode
import com.telmelio.ability.tracking.queue.EventQueue
import com.telmelio.ability.tracking.queue.MemoryEventQueue
import com.telmelio.ability.tracking.queue.SqliteEventQueue
import com.telmelio.ability.tracking.queue.TrackingDatabase
import com.telmelio.ability.tracking.transport.BatchScheduler
import com.telmelio.ability.tracking.transport.HttpTransport
import com.telmelio.ability.tracking.transport.RetryController
import com.telmelio.ability.tracking.util.ConsentStore
import com.telmelio.ability.tracking.util.TrackingLog
import com.telmelio.ability.tracking.util.UuidV7
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Internal engine.
 *
 * Thread safety:
 *  - Public API may be called from any thread.
 *  - Work is handed to the worker thread via [postWork]; identity, UUID generation, event building,
 *    queue access and sessions run there.
 *  - Network POSTs run on [networkExecutor].
 *
 * The worker thread owns the runtime resources below. Lifecycle transitions are driven by
 * [setup]/[enable]/[disable]/[shutdownForTesting].
 */
internal class TrackingEngine {
    @Volatile private var appContext: Context? = null
    @Volatile private var config: TrackingConfig? = null
    @Volatile private var consentStore: ConsentStore? = null

    // Runtime resources are owned by the worker thread after enable().
    private var queue: EventQueue? = null
    private var builder: EventBuilder? = null
    private var identity: IdentityStore? = null
    private var session: SessionManager? = null
    private var uuid: UuidV7? = null
    private var superProps: SuperPropertyStore? = null
    private var presets: PresetPropertyProvider? = null

    @Volatile private var scheduler: BatchScheduler? = null

    private val state = AtomicReference(SdkState.UNINITIALIZED)
    /**
     * Counts posted worker tasks that have not finished yet. awaitIdleForTesting relies on it.
     */
    private val pendingWorkerTasks = AtomicInteger(0)
    private var workerThread: HandlerThread? = null
    private var workerHandler: Handler? = null

    @Volatile private var heartbeatRunnable: Runnable? = null
    @Volatile private var diagnosticListener: DiagnosticListener? = null

    /**
     * Daemon thread, so it does not keep the process alive. shutdownForTesting does not stop it.
     */
    private var networkExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "ability-tracking-net").apply { isDaemon = true }
    }

    // Buffered until enable() creates the runtime, so setup(); registerSuperProperties(); enable()
    // works. Drained into the store on the worker in createSuperPropertyStore().
    private val pendingSuperProperties = Collections.synchronizedMap(LinkedHashMap<String, Any?>())

    /** Auto-track event types the app configured (snapshot); the interceptor checks this. */
    @Volatile private var autoTrackTypes: Set<AutoTrackType> = emptySet()

    // Ignore config, thread-safe.
    private val ignoredPages = Collections.synchronizedSet(mutableSetOf<String>())
    private val ignoredPageClasses = Collections.synchronizedSet(mutableSetOf<String>())
    private val ignoredElementTags = Collections.synchronizedSet(mutableSetOf<Int>())

    // ------------------------------------------------------------------ Lifecycle

    /**
     * setup: config snapshot + ConsentStore; starts the worker thread.
     * setup while ENABLED/ENABLING is ignored, to avoid queue/identity races.
     */
    fun setup(context: Context, cfg: TrackingConfig) {
        val s = state.get()
        if (s == SdkState.ENABLED || s == SdkState.ENABLING) {
            TrackingLog.w("setup() ignored while ENABLED/ENABLING; call disable() first")
            return
        }
        appContext = context.applicationContext
        config = cfg
        val cs = ConsentStore(context.applicationContext)
        consentStore = cs
        TrackingLog.setEnabled(cfg.enableLog)
        // Snapshot the auto-track config for the interceptor.
        autoTrackTypes = cfg.autoTrackTypes.toSet()
        state.set(SdkState.CONFIGURED)
        ensureWorker()
        // Runs on the worker so the first read from disk does not block the caller.
        postWork { cs.get() } // warm the in-memory consent cache on the worker
        TrackingLog.d("setup ok appId=${cfg.appId}")
    }

    /**
     * enable: open/recover queue, restore identity, fall back to memory queue on open failure (L5),
     * then start BatchScheduler and emit the session-started event.
     *
     * The worker-side portion runs asynchronously; enable() returns quickly after validation
     * and does NOT enter ENABLED until activation finishes (see [finishEnableTransition]).
     */
    fun enable() {
        val cfg = config
        val ctx = appContext
        if (cfg == null || ctx == null) {
            TrackingLog.w("enable() ignored: not configured")
            return
        }
        // This is a fast check against the cached consent on the caller's thread. enableOnWorker
        // repeats it with isDenied() on the worker, because consent can be revoked after this
        // point.
        if (consentStore?.cachedDenied() == true) {
            TrackingLog.w("enable() ignored: consent revoked; call setConsent(true) first")
            return
        }
        // Only CONFIGURED/DISABLED transition to ENABLING; other states are ignored. The final
        // ENABLING→ENABLED commit happens only in finishEnableTransition.
        while (true) {
            val s = state.get()
            // A repeated enable() during activation or after it is a silent no-op.
            if (s == SdkState.ENABLED || s == SdkState.ENABLING) return
            if (s != SdkState.CONFIGURED && s != SdkState.DISABLED) {
                TrackingLog.w("enable() ignored in state $s")
                return
            }
            // If another thread changes the state between get() and the CAS, the loop reads it
            // again. Only one caller wins the move to ENABLING.
            if (state.compareAndSet(s, SdkState.ENABLING)) break
        }
        ensureWorker()
        // Keep activation within one worker task; a later disable() cannot interleave with it.
        postWork {
            enableOnWorker(cfg, ctx)
        }
    }

    private fun enableOnWorker(
        cfg: TrackingConfig,
        ctx: Context,
    ) {
        // L5 test hook: records the thread enable runs on.
        debugEnableWorkerThreadForTesting = Thread.currentThread()
        // disable() may have run between enable() posting this task and the task starting. Only an
        // ENABLING state may proceed.
        if (state.get() != SdkState.ENABLING) {
            TrackingLog.d("enableOnWorker aborted; state=${state.get()}")
            return
        }
        if (consentStore?.isDenied() == true) {
            TrackingLog.w("enableOnWorker aborted: consent revoked")
            state.compareAndSet(SdkState.ENABLING, SdkState.DISABLED)
            return
        }
        try {
            val q = openQueue(ctx)
            activateWithQueue(cfg, ctx, q)
        } catch (t: Throwable) {
            // L5: activation failure must not crash enable; tear down and retry with a memory queue.
            TrackingLog.e("enable failed; falling back to memory queue (L5)", t)
            try {
                teardownRuntime(keepConfig = true)
                // Teardown of the failed attempt runs first. The state is checked again
                // afterwards, so a disable() that came in meanwhile is not overridden by the
                // memory retry.
                if (state.get() != SdkState.ENABLING) return
                emitDiagnostic(
                    DiagnosticEvent(DiagnosticCode.STORAGE_FALLBACK, "enable init failed; using memory queue"),
                )
                activateWithQueue(cfg, ctx, MemoryEventQueue())
            } catch (t2: Throwable) {
                // Hard fallback: build a minimal runtime on a MemoryEventQueue without a scheduler,
                // so the SDK does not stay ENABLING forever and no exception leaks.
                TrackingLog.e("enable memory fallback also failed; forcing ENABLED shell (L5)", t2)
                try {
                    teardownRuntime(keepConfig = true)
                    // Each activation attempt consumes one injected failure. A counter of 1 fails
                    // only the first queue, so the memory retry succeeds. A counter of 2 also
                    // fails the memory retry and reaches this shell. A counter of 3 fails here too
                    // and lands in the t3 branch.
                    throwIfInjectedFailure()
                    if (state.get() == SdkState.ENABLING) {
                        val q = MemoryEventQueue()
                        queue = q
                        uuid = UuidV7()
                        identity = IdentityStore(q, uuid!!).also { it.loadOrCreate() }
                        superProps = createSuperPropertyStore(q)
                        presets = PresetPropertyProvider(ctx).apply { collectStatic() }
                        session =
                            SessionManager(uuid!!, cfg.sessionTimeoutMs)
                        builder =
                            EventBuilder(
                                uuid!!,
                                identity!!,
                                session!!,
                                superProps!!,
                                presets!!,
                                LIB_VERSION,
                                cfg.libDetail,
                                { ev -> emitDiagnostic(ev) },
                                { config?.environment?.wireValue },
                                { config?.analysisSpace },
                            )
                        emitDiagnostic(
                            DiagnosticEvent(
                                DiagnosticCode.STORAGE_FALLBACK,
                                "enable hard fallback to memory queue",
                            ),
                        )
                        // The shell still emits the session-started event, like the normal path.
                        finishEnableTransition(cfg, ctx, session!!)
                    }
                } catch (t3: Throwable) {
                    // The fallback itself failed: commit ENABLED without a full runtime so the
                    // state stays visible for diagnosis.
                    TrackingLog.e("enable hard fallback failed; leave ENABLING->ENABLED without full runtime", t3)
                    emitDiagnostic(
                        DiagnosticEvent(
                            DiagnosticCode.STORAGE_FALLBACK,
                            "enable failed; state kept enabled for diagnosis (L5)",
                        ),
                    )
                    // This commits ENABLED with builder and queue still null. Later events then
                    // reach buildAndEnqueue and are dropped with DROPPED_NOT_ENABLED instead of
                    // being stored.
                    state.compareAndSet(SdkState.ENABLING, SdkState.ENABLED)
                }
            }
        }
    }

    /** L5 test hook: while positive, each activation attempt throws and decrements the counter.
     * [debugEnableWorkerThreadForTesting] records the thread on which [enableOnWorker] ran. */
    @Volatile var debugEnableWorkerThreadForTesting: Thread? = null

    @Volatile var debugEnableInjectFailuresForTesting: Int = 0

    private fun throwIfInjectedFailure() {
        if (debugEnableInjectFailuresForTesting > 0) {
            debugEnableInjectFailuresForTesting -= 1
            throw RuntimeException("injected enable failure for L5 test")
        }
    }

    /**
     * Bind the given queue: create identity/session/scheduler etc., start BatchScheduler,
     * then commit ENABLING→ENABLED via [finishEnableTransition].
     * Runs on the worker.
     *
     * If any step throws, the caller ([enableOnWorker]) tears down the partially built runtime
     * and retries with a MemoryEventQueue.
     */
    private fun activateWithQueue(
        cfg: TrackingConfig,
        ctx: Context,
        q: EventQueue,
    ) {
        if (state.get() != SdkState.ENABLING) return
        throwIfInjectedFailure() // L5: simulate an exception during activation.
        // A queue left bound by an earlier disable() is closed before the new one replaces it.
        queue?.let { old ->
            if (old !== q) {
                try {
                    old.close()
                } catch (_: Throwable) {
                }
            }
        }
        queue = q
        // This runs before the scheduler is created and started below.
        q.resetInFlightToPending()
        // Persist and restore the UUID counters so UUIDv7s generated after a process restart
        // keep sorting after earlier ones.
        val uuidCounters =
            UuidV7 { lastTs, counter ->
                q.putKv(KEY_UUID_TS, lastTs.toString())
                q.putKv(KEY_UUID_CTR, counter.toString())
            }
        val savedTs = q.getKv(KEY_UUID_TS)?.toLongOrNull() ?: 0L
        // A missing or unparsable counter becomes -1. The pair is only restored when a positive
        // timestamp was saved, so a fresh database keeps the generator's own start state.
        val savedCtr = q.getKv(KEY_UUID_CTR)?.toIntOrNull() ?: -1
        if (savedTs > 0L) uuidCounters.restore(savedTs, savedCtr)
        uuid = uuidCounters
        identity = IdentityStore(q, uuid!!).also { it.loadOrCreate() }
        superProps = createSuperPropertyStore(q)
        presets =
            PresetPropertyProvider(ctx).apply {
                collectStatic()
            }
        session =
            SessionManager(uuid!!, cfg.sessionTimeoutMs)
        builder =
            EventBuilder(
                uuid!!,
                identity!!,
                session!!,
                superProps!!,
                presets!!,
                LIB_VERSION,
                cfg.libDetail,
                { ev -> emitDiagnostic(ev) },
                { config?.environment?.wireValue },
                { config?.analysisSpace },
            )

        // Drop events older than the max cache age.
        val cutoff = System.currentTimeMillis() - cfg.maxCacheAgeMs
        for (dropped in q.dropExpired(cutoff)) {
            emitDiagnostic(
                DiagnosticEvent(
                    DiagnosticCode.DROPPED_EXPIRED,
                    "expired event dropped",
                    dropped.eventId,
                ),
            )
        }

        // Non-null here because enable() calls ensureWorker() before posting this task.
        val workHandler = workerHandler!!
        val netExec = networkExecutor
        val sch =
            BatchScheduler(
                cfg,
                q,
                uuid!!,
                workHandler,
                netExec,
                HttpTransport(cfg.requestTimeoutMs),
                RetryController(),
                { ev -> emitDiagnostic(ev) },
            )
        scheduler = sch
        sch.start()

        finishEnableTransition(cfg, ctx, session!!)
        // MANUAL_FLUSH sends only on explicit flush(); other modes flush right after enable.
        if (cfg.sendMode != TrackingSendMode.MANUAL_FLUSH) {
            postWork { sch.flush() }
        }
    }

    /**
     * Shared by activateWithQueue and the hard fallback: commits ENABLING→ENABLED, emits the
     * session-started event, starts the heartbeat and notifies the autotrack host. Runs on the worker.
     */
    private fun finishEnableTransition(
        cfg: TrackingConfig,
        ctx: Context,
        sess: SessionManager,
    ) {
        // Only commit ENABLED after runtime activation succeeds.
        if (!state.compareAndSet(SdkState.ENABLING, SdkState.ENABLED)) {
            TrackingLog.d("enable transition aborted; state=${state.get()}")
            teardownRuntime(keepConfig = true)
            return
        }
        val sessionId = sess.onEnable()
        buildAndEnqueue(
            TrackingEventType.TRACK,
            StandardTrackingEvent.SESSION_STARTED.wireValue,
            mapOf("client_session_key" to sessionId),
            TrackingLibMethod.AUTO,
        )

        // Buffered super properties were already drained into the store by createSuperPropertyStore().
        pendingSuperProperties.clear()
        startHeartbeat(cfg.heartbeatIntervalMs)
        // Notify the autotrack lifecycle host only once the runtime is ENABLED.
        try {
            autoTrackLifecycleHost?.onSdkEnabled(ctx)
        } catch (t: Throwable) {
            TrackingLog.e("autotrack host onSdkEnabled failed", t)
        }
    }

    /**
     * disable: stop heartbeat and scheduler, clear the session; queued events stay in the queue.
     */
    fun disable() {
        detachRuntime()
        // detachRuntime() runs on the caller's thread. Only the session clear is posted, so it is
        // ordered after earlier worker tasks.
        postWork { session?.clear() }
    }

    private fun disableOnWorker() {
        detachRuntime()
        try {
            session?.clear()
        } catch (t: Throwable) {
            TrackingLog.e("session clear failed", t)
        }
    }

    private fun detachRuntime() {
        // Notify the autotrack lifecycle host before stopping the runtime.
        try {
            autoTrackLifecycleHost?.onSdkDisabled()
        } catch (t: Throwable) {
            TrackingLog.e("autotrack host onSdkDisabled failed", t)
        }
        try {
            stopHeartbeat()
            scheduler?.stop()
        } catch (t: Throwable) {
            // disable must not throw.
            TrackingLog.e("disable failed", t)
        } finally {
            // The state is set in finally, so disable always ends in DISABLED, even from
            // UNINITIALIZED or CONFIGURED. enable() accepts DISABLED again afterwards.
            state.set(SdkState.DISABLED)
        }
    }

    /** The autotrack lifecycle host, notified on enable/disable. */
    @Volatile
    private var autoTrackLifecycleHost: AutoTrackLifecycleHost? = null

    /**
     * Register the autotrack host so the lifecycle drives its install/uninstall. If the SDK is
     * already ENABLED at registration time, notify it immediately so a late registration
     * still takes effect.
     */
    fun setAutoTrackLifecycleHost(host: AutoTrackLifecycleHost?) {
        autoTrackLifecycleHost = host
        if (host != null && state.get() == SdkState.ENABLED) {
            val ctx = appContext ?: return
            try {
                host.onSdkEnabled(ctx)
            } catch (t: Throwable) {
                TrackingLog.e("autotrack host late onSdkEnabled failed", t)
            }
        }
    }

    /**
     * Test-only hook: fired on the worker right after an event is built and enqueued.
     */
    @Volatile
    private var builtEventListenerForTesting: ((JSONObject) -> Unit)? = null

    fun setBuiltEventListenerForTesting(listener: ((JSONObject) -> Unit)?) {
        builtEventListenerForTesting = listener
    }

    fun forceIdentityForTesting(anonymousId: String, sessionId: String?) {
        identity?.forceAnonymousIdForTesting(anonymousId)
        if (sessionId != null) {
            session?.forceSessionIdForTesting(sessionId)
        }
    }

    // ------------------------------------------------------------------ Consent

    /** setConsent(true/false): persisted immediately. Revoking disables the SDK and deletes
     * all local data on the worker, waiting up to [WORKER_BLOCKING_TIMEOUT_MS]. */
    fun setConsent(granted: Boolean) {
        val ctx = appContext
        if (ctx == null) {
            TrackingLog.w("setConsent() ignored: call setup() first")
            return
        }
        // setup() normally creates the store. One is only built here if it is missing.
        val cs = consentStore ?: ConsentStore(ctx).also { consentStore = it }
        cs.set(granted)
        if (!granted) {
            // Blocks the caller for at most WORKER_BLOCKING_TIMEOUT_MS until the disable and wipe
            // have run on the worker.
            runBlockingOnWorker("setConsent(false)") {
                disableOnWorker()
                deleteAllLocalDataOnWorker()
            }
        }
    }

    /**
     * With no consent store, before setup(), this reports false.
     */
    fun isConsentGranted(): Boolean = consentStore?.get() == true

    /**
     * deleteAllLocalData: disable, purge and close the queue, drop runtime references and delete
     * the database file. Runs on the worker, waiting up to [WORKER_BLOCKING_TIMEOUT_MS].
     */
    fun deleteAllLocalData() {
        runBlockingOnWorker("deleteAllLocalData") {
            deleteAllLocalDataOnWorker()
        }
    }

    private fun deleteAllLocalDataOnWorker() {
        try {
            val s = state.get()
            // Disables first so the heartbeat and scheduler are stopped before the queue they use
            // is purged and closed.
            if (s == SdkState.ENABLED || s == SdkState.ENABLING) disableOnWorker()
            val q = queue
            if (q != null) {
                try {
                    q.purgeAll()
                } catch (t: Throwable) {
                    TrackingLog.e("purgeAll failed", t)
                }
                try {
                    q.close()
                } catch (_: Throwable) {
                }
            }
            // Null all runtime references to prevent use-after-close.
            queue = null
            identity = null
            superProps = null
            pendingSuperProperties.clear()
            session?.clear()
            session = null
            builder = null
            uuid = null
            try {
                // The file is deleted only after the queue has been closed above.
                appContext?.deleteDatabase("ability_tracking.db")
            } catch (t: Throwable) {
                TrackingLog.e("deleteDatabase failed", t)
            }
            TrackingLog.d("deleteAllLocalData done")
        } catch (t: Throwable) {
            TrackingLog.e("deleteAllLocalData failed", t)
        }
    }

    val isEnabled: Boolean
        get() {
            val s = state.get()
            // ENABLING counts as enabled, so callers see true while activation is still running on
            // the worker.
            return s == SdkState.ENABLED || s == SdkState.ENABLING
        }

    /** Asks the scheduler to flush on the worker. */
    fun flush() {
        postWork { scheduler?.flush() }
    }

    /** Public diagnostic listener. */
    fun setDiagnosticListener(listener: DiagnosticListener?) {
        diagnosticListener = listener
    }

    // ------------------------------------------------------------------ Setup-failure cleanup

    /**
     * Called after an invalid config was rejected; emits a SETUP_INVALID_CONFIG diagnostic.
     * If the SDK is not ENABLED/ENABLING, the config snapshot is dropped and the state rolls
     * back to UNINITIALIZED; a running SDK is left as it is.
     */
    internal fun onSetupRejected(reason: String) {
        emitDiagnostic(DiagnosticEvent(DiagnosticCode.SETUP_INVALID_CONFIG, "setup failed: $reason"))
        val s = state.get()
        // A running SDK keeps its config. Otherwise the snapshot is dropped, so enable() is
        // refused until setup() succeeds.
        if (s != SdkState.ENABLED && s != SdkState.ENABLING) {
            config = null
            state.set(SdkState.UNINITIALIZED)
        }
    }

    // ------------------------------------------------------------------ Identity / Session

    val distinctId: String get() = identity?.distinctId ?: ""
    val anonymousId: String get() = identity?.anonymousId ?: ""
    val loginId: String? get() = identity?.loginId
    val sessionId: String? get() = session?.sessionId

    fun resetAnonymousId() {
        postWork { identity?.resetAnonymousId() }
    }

    // ------------------------------------------------------------------ Super properties / dynamic properties

    // Registrations made before the runtime exists are buffered and applied to the store on enable.
    fun registerSuperProperties(properties: Map<String, Any?>) {
        postWork {
            // This check runs on the worker, so a registration is ordered with enable's drain. It
            // goes either to the live store or to the buffer, never both.
            if (superProps != null) {
                superProps?.register(properties)
            } else {
                pendingSuperProperties.putAll(properties)
            }
        }
    }

    // Unregistering also removes a buffered entry, so a later enable does not bring it back.
    fun unregisterSuperProperty(key: String) {
        postWork {
            if (superProps != null) {
                superProps?.unregister(key)
            } else {
                pendingSuperProperties.remove(key)
            }
        }
    }

    fun clearSuperProperties() {
        postWork {
            superProps?.clear()
            pendingSuperProperties.clear()
        }
    }

    val superProperties: Map<String, Any?>
        get() = superProps?.snapshot() ?: synchronized(pendingSuperProperties) { pendingSuperProperties.toMap() }

    // Kept so a store created by a later enable also gets the provider.
    @Volatile private var pendingDynamicSuperProperties: (() -> Map<String, Any?>)? = null

    fun registerDynamicSuperProperties(provider: () -> Map<String, Any?>) {
        // The provider is stored before posting, and each posted task applies the latest one. Two
        // quick registrations therefore both apply the second provider. It is also kept for any
        // store created by a later enable.
        pendingDynamicSuperProperties = provider
        postWork {
            val pending = pendingDynamicSuperProperties ?: return@postWork
            superProps?.setDynamicProvider(pending)
        }
    }

    // ------------------------------------------------------------------ Environment / analysis space

    fun setEnvironment(environment: DeploymentEnvironment?) {
        val cfg = config ?: return
        // EventBuilder reads environment and analysis space via lambdas on config, so the new
        // value applies to events built after this write.
        config = cfg.copy(environment = environment)
    }

    fun getEnvironment(): DeploymentEnvironment? = config?.environment

    /**
     * setAnalysisSpace: normalizes the value, ignores it if longer than 100 characters, and
     * writes it back to the config snapshot, which the EventBuilder reads live.
     */
    fun setAnalysisSpace(space: String?) {
        val cfg = config ?: return
        val normalized = TrackingConfig.Builder.normalizedAnalysisSpace(space)
        // A value over 100 characters leaves the previous space unchanged. A null result from
        // normalization clears it.
        if (normalized != null && normalized.length > 100) return
        config = cfg.copy(analysisSpace = normalized)
    }

    fun getAnalysisSpace(): String? = config?.analysisSpace

    // ------------------------------------------------------------------ Auto-track enablement

    fun setAutoTrackTypes(types: Set<AutoTrackType>) {
        autoTrackTypes = types.toSet()
    }

    fun getAutoTrackTypes(): Set<AutoTrackType> = autoTrackTypes

    // ------------------------------------------------------------------ AutoTrack ignore sets
    // The sets are synchronized, so callers need no worker hop.

    fun ignoreAutoTrackPage(pageId: String) {
        ignoredPages += pageId
    }

    /** Filter by class name; the name is also recorded in [ignoredPages]. Blank names are ignored. */
    fun ignoreAutoTrackPageClass(className: String) {
        if (className.isBlank()) return
        ignoredPageClasses += className
        // The class name is also added as a page id, so isPageIgnored(className) matches as well.
        ignoredPages += className
    }

    /** Filter by view identity hash. */
    fun ignoreAutoTrackElementTag(viewIdentityHash: Int) {
        ignoredElementTags += viewIdentityHash
    }

    fun isElementIgnored(viewIdentityHash: Int): Boolean = viewIdentityHash in ignoredElementTags

    fun isPageIgnored(pageId: String): Boolean = pageId in ignoredPages

    /**
     * Matches the class or any superclass below Object against the ignored class names.
     */
    fun isPageClassIgnored(clazz: Class<*>?): Boolean {
        if (clazz == null || ignoredPageClasses.isEmpty()) return false
        var c: Class<*>? = clazz
        // Any::class.java is java.lang.Object, so the walk stops before it. Example: with
        // "com.a.Base" ignored, a class extending com.a.Base is also ignored.
        while (c != null && c != Any::class.java) {
            if (c.name in ignoredPageClasses) return true
            c = c.superclass
        }
        return false
    }

    /**
     * True only while the SDK is ENABLED and [type] is among the configured auto-track types.
     */
    fun isAutoTrackEnabled(type: AutoTrackType): Boolean = state.get() == SdkState.ENABLED && type in autoTrackTypes

    // ------------------------------------------------------------------ Current page / page-view

    /** Updates the worker-owned current page state. */
    fun setCurrentPage(
        pageId: String,
        pageName: String?,
        properties: Map<String, Any?>?,
    ) {
        postWork { presets?.setCurrentPage(pageId, pageName, properties) }
    }

    fun trackPageView(
        pageId: String,
        pageName: String?,
        properties: Map<String, Any?>?,
    ) {
        // Caller properties are applied after the page keys, so a caller entry with the same key
        // replaces them.
        val map = linkedMapOf<String, Any?>("page_id" to pageId)
        if (pageName != null) map["page_name"] = pageName
        if (properties != null) map.putAll(properties)
        track(StandardTrackingEvent.PAGE_VIEWED.wireValue, map, TrackingLibMethod.CODE)
    }

    // ------------------------------------------------------------------ Event tracking

    fun track(
        event: String,
        properties: Map<String, Any?>?,
        libMethod: TrackingLibMethod = TrackingLibMethod.CODE,
    ) {
        trackInternal(TrackingEventType.TRACK, event, properties, libMethod)
    }

    fun trackStandard(
        event: StandardTrackingEvent,
        properties: Map<String, Any?>?,
    ) {
        trackInternal(TrackingEventType.TRACK, event.wireValue, properties, TrackingLibMethod.CODE)
    }

    fun login(
        loginId: String,
        emitSignup: Boolean,
    ) {
        postWork {
            if (!guardEnabled()) return@postWork
            // With no identity store the pair is (false, false), so neither the login nor the
            // signup event happens.
            val (loggedIn, signedUp) = identity?.login(loginId, emitSignup) ?: (false to false)
            if (!loggedIn) return@postWork
            if (signedUp) {
                // This is read after login, so originalId is whatever anonymousId the store holds
                // after the login call.
                val anon = identity!!.anonymousId
                buildAndEnqueue(
                    TrackingEventType.TRACK_SIGNUP,
                    "identity_registered",
                    emptyMap(),
                    TrackingLibMethod.CODE,
                    originalId = anon,
                )
            }
        }
    }

    /** Logs out the current identity. */
    fun logout() {
        postWork { identity?.logout() }
    }

    fun trackSignup(
        newDistinctId: String,
        originalId: String,
        properties: Map<String, Any?>?,
    ) {
        // Defensive copy before handing off to the worker.
        val props = properties?.let { LinkedHashMap(it) }
        postWork {
            // The login call does not pass through guardEnabled. The signup event is still dropped
            // by buildAndEnqueue when not enabled.
            identity?.login(newDistinctId, false)
            buildAndEnqueue(
                TrackingEventType.TRACK_SIGNUP,
                "identity_registered",
                props,
                TrackingLibMethod.CODE,
                originalId = originalId,
            )
        }
    }

    fun bindIdentity(
        key: String,
        value: String,
        properties: Map<String, Any?>?,
    ) {
        trackInternal(
            TrackingEventType.TRACK_ID_BIND,
            "identity_bound",
            properties,
            TrackingLibMethod.CODE,
            identitiesOverride = mapOf(key to value),
        )
    }

    fun unbindIdentity(
        key: String,
        value: String,
        properties: Map<String, Any?>?,
    ) {
        trackInternal(
            TrackingEventType.TRACK_ID_UNBIND,
            "identity_unbound",
            properties,
            TrackingLibMethod.CODE,
            identitiesOverride = mapOf(key to value),
        )
    }

    // ------------------------------------------------------------------ Profile / items

    fun profileSet(properties: Map<String, Any?>) {
        trackInternal(TrackingEventType.PROFILE_SET, null, properties, TrackingLibMethod.CODE)
    }

    fun profileSetOnce(properties: Map<String, Any?>) {
        trackInternal(TrackingEventType.PROFILE_SET_ONCE, null, properties, TrackingLibMethod.CODE)
    }

    fun profileIncrement(properties: Map<String, Number>) {
        trackInternal(TrackingEventType.PROFILE_INCREMENT, null, properties, TrackingLibMethod.CODE)
    }

    fun profileAppend(properties: Map<String, List<String>>) {
        trackInternal(TrackingEventType.PROFILE_APPEND, null, properties, TrackingLibMethod.CODE)
    }

    fun profileUnset(keys: List<String>) {
        // unset marks each key with true.
        val map = LinkedHashMap<String, Any?>(16)
        // Example: keys ["a", "b"] produce {"a": true, "b": true}. Duplicate keys collapse into
        // one entry.
        for (k in keys) map[k] = true
        trackInternal(TrackingEventType.PROFILE_UNSET, null, map, TrackingLibMethod.CODE)
    }

    fun profileDelete() {
        trackInternal(TrackingEventType.PROFILE_DELETE, null, emptyMap(), TrackingLibMethod.CODE)
    }

    fun itemSet(
        itemType: String,
        itemId: String,
        properties: Map<String, Any?>,
    ) {
        trackInternal(
            TrackingEventType.ITEM_SET,
            null,
            properties,
            TrackingLibMethod.CODE,
            itemType = itemType,
            itemId = itemId,
        )
    }

    fun itemDelete(
        itemType: String,
        itemId: String,
    ) {
        trackInternal(
            TrackingEventType.ITEM_DELETE,
            null,
            emptyMap(),
            TrackingLibMethod.CODE,
            itemType = itemType,
            itemId = itemId,
        )
    }

    // ------------------------------------------------------------------ App foreground / background hooks

    fun onAppForeground() {
        postWork {
            if (!guardEnabled()) return@postWork
            // A non-null result means the session manager started a new session.
            val started = session?.onAppForeground()
            if (started != null) {
                buildAndEnqueue(
                    TrackingEventType.TRACK,
                    StandardTrackingEvent.SESSION_STARTED.wireValue,
                    mapOf("client_session_key" to started),
                    TrackingLibMethod.AUTO,
                )
            }
            // Restart the heartbeat stopped on background.
            startHeartbeat(config?.heartbeatIntervalMs ?: 0L)
        }
    }

    fun onAppBackground() {
        postWork {
            session?.onAppBackground()
            stopHeartbeat()
            scheduler?.onAppBackground()
        }
    }

    private fun trackInternal(
        type: TrackingEventType,
        eventName: String?,
        properties: Map<String, Any?>?,
        libMethod: TrackingLibMethod,
        originalId: String? = null,
        identitiesOverride: Map<String, String>? = null,
        itemType: String? = null,
        itemId: String? = null,
    ) {
        // Snapshot the time and properties on the caller's thread, then hand off to the worker.
        val timeMs = System.currentTimeMillis()
        // This is a shallow copy. Later changes to the caller's map do not reach the event, but
        // nested mutable values are shared.
        val snapshot = properties?.let { LinkedHashMap(it) }
        postWork {
            buildAndEnqueue(type, eventName, snapshot, libMethod, originalId, identitiesOverride, itemType, itemId, timeMs)
        }
    }

    /** Internal build + enqueue; runs on the worker. */
    private fun buildAndEnqueue(
        type: TrackingEventType,
        eventName: String?,
        properties: Map<String, Any?>?,
        libMethod: TrackingLibMethod,
        originalId: String? = null,
        identitiesOverride: Map<String, String>? = null,
        itemType: String? = null,
        itemId: String? = null,
        timeMs: Long? = null,
    ) {
        if (!guardEnabled()) return
        val b =
            builder
                ?: run {
                    emitDiagnostic(
                        DiagnosticEvent(DiagnosticCode.DROPPED_NOT_ENABLED, "event builder unavailable; drop $type/${eventName.orEmpty()}"),
                    )
                    return
                }
        val built =
            b.build(
                type,
                eventName,
                properties,
                libMethod,
                originalId,
                identitiesOverride,
                itemType,
                itemId,
                timeMs,
            ) ?: return
        enqueueBuilt(built)
    }

    /**
     * Builds an auto-tracked event. If any of [requiredKeys] is missing or an empty string, an
     * AUTOTRACK_MISSING_PROPERTY diagnostic is emitted and the whole event is dropped.
     */
    fun trackAuto(
        eventName: String,
        properties: Map<String, Any?>,
        requiredKeys: List<String>,
    ) {
        val timeMs = System.currentTimeMillis()
        val snapshot = LinkedHashMap(properties) // Defensive copy before handing off to the worker.
        postWork {
            if (!guardEnabled()) return@postWork
            for (key in requiredKeys) {
                val value = snapshot[key]
                // Only null and "" count as missing. A blank " ", 0 or false passes.
                if (value == null || (value is String && value.isEmpty())) {
                    emitDiagnostic(
                        DiagnosticEvent(
                            DiagnosticCode.AUTOTRACK_MISSING_PROPERTY,
                            "autotrack missing $key for $eventName",
                        ),
                    )
                    return@postWork
                }
            }
            buildAndEnqueue(TrackingEventType.TRACK, eventName, snapshot, TrackingLibMethod.AUTO, timeMs = timeMs)
        }
    }

    private fun enqueueBuilt(built: BuiltEvent) {
        val cfg = config
        val q = queue ?: run {
            emitDiagnostic(
                DiagnosticEvent(DiagnosticCode.DROPPED_NOT_ENABLED, "event queue unavailable; drop built event", built.eventId),
            )
            return
        }
        if (cfg == null) {
            emitDiagnostic(DiagnosticEvent(DiagnosticCode.DROPPED_NOT_ENABLED, "event queue unavailable; drop built event", built.eventId))
            return
        }
        // maxQueueEvents high-water: drop the oldest pending events first, then write the new one.
        val overflow = q.pendingCount() - cfg.maxQueueEvents + 1
        if (overflow > 0) {
            for (dropped in q.dropOldestPending(overflow)) {
                emitDiagnostic(
                    DiagnosticEvent(DiagnosticCode.DROPPED_QUEUE_FULL, "queue full, dropped oldest", dropped.eventId),
                )
            }
        }
        // Falls back to event_kind for events without a name, such as profile and item operations.
        TrackingLog.d(
            "built ${built.data.optString("event_name").ifEmpty { built.data.optString("event_kind") }} " +
                "attributes=${built.data.optJSONObject("attributes")}",
        )
        // The enqueue time is the write time. The event's own time stays in the built data.
        q.enqueue(built.eventId, System.currentTimeMillis(), built.data.toString())
        // Test-only hook; its failures are ignored.
        try {
            builtEventListenerForTesting?.invoke(built.data)
        } catch (_: Throwable) {
        }
        scheduler?.onEnqueued()
    }

    /** Test-only helper: wait for all already queued worker tasks to finish. */
    fun awaitIdleForTesting(timeoutMs: Long = 5_000): Boolean {
        ensureWorker()
        val handler = workerHandler ?: return false
        val deadlineNs = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        // A single barrier is not enough, because a task may post further tasks. The loop repeats
        // until no counted task is pending and the looper queue is empty, or until the deadline
        // passes.
        while (true) {
            val remainingMs = TimeUnit.NANOSECONDS.toMillis(deadlineNs - System.nanoTime())
            if (remainingMs <= 0) return false
            val barrier = CountDownLatch(1)
            if (!handler.post { barrier.countDown() }) return false
            if (!barrier.await(remainingMs, TimeUnit.MILLISECONDS)) return false
            if (pendingWorkerTasks.get() == 0 && workerQueueIdle(handler)) return true
        }
    }

    private fun workerQueueIdle(handler: Handler): Boolean {
        return runCatching {
            // If reading the looper queue state throws, the queue counts as idle. The check then
            // rests on pendingWorkerTasks alone.
            handler.looper.queue.isIdle
        }.getOrDefault(true)
    }

    /**
     * -1 means no queue is bound.
     */
    fun debugPendingCountForTesting(): Int = queue?.unackedCount() ?: -1

    fun shutdownForTesting() {
        teardownRuntime(keepConfig = false)
        // Dropped so a later setup/enable in the same process does not pick up a provider from an
        // earlier test.
        pendingDynamicSuperProperties = null
        workerHandler?.removeCallbacksAndMessages(null)
        // Pending messages were removed just above. teardownRuntime ran on the caller's thread,
        // not on the worker.
        workerThread?.quitSafely()
        workerThread = null
        workerHandler = null
    }

    private fun guardEnabled(): Boolean =
        when (state.get()) {
            SdkState.UNINITIALIZED -> { TrackingLog.w("SDK not setup; drop event"); false }
            SdkState.CONFIGURED, SdkState.DISABLED -> {
                emitDiagnostic(
                    DiagnosticEvent(DiagnosticCode.DROPPED_NOT_ENABLED, "SDK not enabled; drop event"),
                ); false
            }
            // ENABLING is allowed: activation runs on the worker ahead of these tasks.
            SdkState.ENABLING, SdkState.ENABLED -> true
        }

    // ------------------------------------------------------------------ internals

    private fun openQueue(ctx: Context): EventQueue =
        try {
            val helper =
                TrackingDatabase(ctx) { detail ->
                    // Runtime storage failures (write/delete) are reported as STORAGE_WRITE_FAILED.
                    emitDiagnostic(DiagnosticEvent(DiagnosticCode.STORAGE_WRITE_FAILED, detail))
                }
            // ensureOpen() runs inside the try, so an open failure falls back to memory here.
            // Because of this, failures reaching enableOnWorker's catch come from activation, not
            // from opening.
            SqliteEventQueue(helper)
                .also { it.ensureOpen() }
        } catch (t: Throwable) {
            TrackingLog.e("sqlite open failed, fallback to memory", t)
            emitDiagnostic(
                DiagnosticEvent(DiagnosticCode.STORAGE_FALLBACK, "sqlite unavailable, using memory queue"),
            )
            MemoryEventQueue()
        }

    /**
     * Synchronized so two threads calling setup/enable at once cannot start two worker threads.
     */
    @Synchronized
    private fun ensureWorker() {
        if (workerThread != null) return
        val t = HandlerThread("ability-tracking").apply { start() }
        workerThread = t
        workerHandler = Handler(t.looper)
    }

    private fun postWork(block: () -> Unit) {
        val handler = workerHandler
        // No handler exists before setup() or after shutdownForTesting(). Work then runs
        // synchronously on the calling thread and its errors are only logged.
        if (handler == null) {
            try {
                block()
            } catch (t: Throwable) {
                TrackingLog.e("work failed", t)
            }
            return
        }
        // The counter is raised before posting so awaitIdleForTesting never sees zero while a task
        // is queued. It is lowered again when post fails because the looper has quit.
        pendingWorkerTasks.incrementAndGet()
        val posted =
            handler.post {
                try {
                    block()
                } catch (t: Throwable) {
                    TrackingLog.e("work failed", t)
                } finally {
                    pendingWorkerTasks.decrementAndGet()
                }
            }
        if (!posted) pendingWorkerTasks.decrementAndGet()
    }

    private fun runBlockingOnWorker(
        operation: String,
        block: () -> Unit,
    ) {
        ensureWorker()
        val handler = workerHandler
        if (handler == null) {
            block()
            return
        }
        // When called from the worker itself, the block runs inline. Posting and then waiting
        // would block the worker on its own queue until the timeout.
        if (Looper.myLooper() == handler.looper) {
            block()
            return
        }
        val done = CountDownLatch(1)
        val error = AtomicReference<Throwable?>(null)
        pendingWorkerTasks.incrementAndGet()
        handler.post {
            try {
                block()
            } catch (t: Throwable) {
                error.set(t)
            } finally {
                pendingWorkerTasks.decrementAndGet()
                done.countDown()
            }
        }
        // Bounded wait so a stalled worker cannot hang the caller forever.
        if (!done.await(WORKER_BLOCKING_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            TrackingLog.e("runBlockingOnWorker timed out: $operation")
            emitDiagnostic(
                DiagnosticEvent(
                    DiagnosticCode.STORAGE_WRITE_FAILED,
                    "$operation did not finish within ${WORKER_BLOCKING_TIMEOUT_MS}ms; still running in background",
                ),
            )
        }
        // The error is read after the wait. After a timeout it is usually still null, because the
        // block has not finished.
        error.get()?.let {
            TrackingLog.e("runBlockingOnWorker failed: $operation", it)
            emitDiagnostic(DiagnosticEvent(DiagnosticCode.STORAGE_WRITE_FAILED, "$operation failed: ${it.javaClass.simpleName}"))
        }
    }

    private fun createSuperPropertyStore(q: EventQueue): SuperPropertyStore {
        val store = SuperPropertyStore(q).also { it.load() }
        // Buffered registrations are applied after load(), on top of the stored values.
        if (pendingSuperProperties.isNotEmpty()) store.register(pendingSuperProperties.toMap())
        pendingDynamicSuperProperties?.let(store::setDynamicProvider)
        return store
    }

    private fun teardownRuntime(keepConfig: Boolean) {
        stopHeartbeat()
        scheduler?.stop()
        scheduler = null

        // Runtime may be partially built after an activation failure; close only what exists.
        try {
            queue?.close()
        } catch (_: Throwable) {
        }
        queue = null
        builder = null
        identity = null
        session = null
        superProps = null
        presets = null
        uuid = null
        if (!keepConfig) {
            config = null
            appContext = null
        }
    }

    /**
     * Runs on whichever thread reports the event, so listeners may be called from the caller,
     * worker or storage code.
     */
    private fun emitDiagnostic(event: DiagnosticEvent) {
        try {
            diagnosticListener?.onDiagnostic(event)
        } catch (_: Throwable) {
        } // the listener never breaks the SDK.
        TrackingLog.d("diagnostic ${event.code}: ${event.message}")
    }

    private fun startHeartbeat(intervalMs: Long) {
        stopHeartbeat()
        // A zero or negative interval turns the heartbeat off.
        if (intervalMs <= 0) return
        val r =
            object : Runnable {
                override fun run() {
                    // The runnable does not repost itself when not ENABLED, not in the foreground,
                    // or without a session id. The loop ends until startHeartbeat is called again.
                    if (state.get() != SdkState.ENABLED) return
                    // Heartbeats are only sent while in the foreground; otherwise the loop stops.
                    if (session?.isForeground != true) return
                    val sid = session?.sessionId
                    if (sid != null) {
                        buildAndEnqueue(
                            TrackingEventType.TRACK,
                            StandardTrackingEvent.SESSION_HEARTBEAT.wireValue,
                            mapOf("client_session_key" to sid),
                            TrackingLibMethod.AUTO,
                        )
                        workerHandler?.postDelayed(this, intervalMs)
                    }
                }
            }
        heartbeatRunnable = r
        workerHandler?.postDelayed(r, intervalMs)
    }

    private fun stopHeartbeat() {
        // Only the last scheduled runnable is removed. startHeartbeat calls this first, so at most
        // one loop is scheduled at a time.
        heartbeatRunnable?.let { workerHandler?.removeCallbacks(it) }
        heartbeatRunnable = null
    }

    companion object {
        const val LIB_VERSION = "2.0.2"
        private const val KEY_UUID_TS = "uuid_last_ts"
        private const val KEY_UUID_CTR = "uuid_counter"
        /**
         * Upper bound on how long setConsent(false) and deleteAllLocalData block their caller.
         */
        private const val WORKER_BLOCKING_TIMEOUT_MS = 5_000L
    }
}
