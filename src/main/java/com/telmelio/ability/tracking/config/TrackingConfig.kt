package com.telmelio.ability.tracking.config

import com.telmelio.ability.tracking.protocol.AutoTrackType
import com.telmelio.ability.tracking.protocol.DeploymentEnvironment
import com.telmelio.ability.tracking.protocol.TrackingSendMode

/**
 * Tunable runtime configuration for [com.telmelio.ability.tracking.TelsarelTracking].
 *
 * Ingest URL is always `{ingestEndpoint}/tracking/v1/{appId}/events`.
 */
data class TrackingConfig(
    /** Public client appId used by the ingest API. */
    val appId: String,
    /** Ingest host (scheme + host + optional port), e.g. `https://data.example.com`. SDK appends `/tracking/v1/{appId}/events`. */
    val ingestEndpoint: String,
    /** Bearer token for the selected app. */
    val ingestToken: String,
    /** Send strategy for [com.telmelio.ability.tracking.core.TrackingCoordinator.track]. */
    val sendMode: TrackingSendMode = TrackingSendMode.AUTO_BATCH,
    /** Max events per HTTP batch when [sendMode] is [TrackingSendMode.AUTO_BATCH] (1..100). */
    val flushBatchSize: Int = 20,
    /** Max milliseconds to wait before flushing a pending partial batch (auto timer). */
    val flushIntervalMs: Long = 15_000,
    /** Maximum number of queued events (must be > 0). */
    val maxQueueEvents: Int = 10_000,
    /** Maximum cached event age (default 10 days). */
    val maxCacheAgeMs: Long = 10L * 24L * 60L * 60L * 1000L,
    /** Gzip request bodies (POST). */
    val enableGzip: Boolean = true,
    /** Session window timeout for the in-memory session manager. */
    val sessionTimeoutMs: Long = 30_000,
    /** Periodic heartbeat interval in milliseconds (must be >= 0). */
    val heartbeatIntervalMs: Long = 0L,
    /** Optional automatic lifecycle / screen / click tracking toggles. */
    val autoTrackTypes: Set<AutoTrackType> = emptySet(),
    /** Per-request timeout for ingest HTTP calls. */
    val requestTimeoutMs: Long = 30_000L,
    /** Optional label for this integration. */
    val libDetail: String? = null,
    /** When true, the SDK emits verbose logs. */
    val enableLog: Boolean = false,
    /** Optional environment tag. */
    val environment: DeploymentEnvironment? = null,
    /** Optional analysis space label. */
    val analysisSpace: String? = null,
) {
    /** Full URL for `POST` ingest under [appId]. */
    fun eventsUrl(): String {
        val base = ingestEndpoint.trimEnd('/')
        return "$base/tracking/v1/$appId/events"
    }

    /** Same rules as [Builder.build]; returns a user-facing message or null if valid. */
    fun validationError(): String? = Builder.validationError(
        appId = appId,
        ingestEndpoint = ingestEndpoint,
        ingestToken = ingestToken,
        flushBatchSize = flushBatchSize,
        flushIntervalMs = flushIntervalMs,
        maxQueueEvents = maxQueueEvents,
        maxCacheAgeMs = maxCacheAgeMs,
        environment = environment,
        analysisSpace = analysisSpace,
        heartbeatIntervalMs = heartbeatIntervalMs,
    )

    /**
     * Fluent builder for [TrackingConfig]. Required fields: [appId], [ingestEndpoint], [ingestToken].
     *
     * Call [build] to finalize, or [buildOrNull] to validate without throwing.
     */
    class Builder {
        // null means the value was never set. errorOrNull reports each of these three as required.
        private var appId: String? = null
        private var ingestEndpoint: String? = null
        private var ingestToken: String? = null
        private var sendMode: TrackingSendMode = TrackingSendMode.AUTO_BATCH
        private var flushBatchSize: Int = 20
        private var flushIntervalMs: Long = 15_000
        private var maxQueueEvents: Int = 10_000
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms. The Long suffixes keep the product in Long
        // arithmetic throughout.
        private var maxCacheAgeMs: Long = 10L * 24L * 60L * 60L * 1000L
        private var enableGzip: Boolean = true
        private var sessionTimeoutMs: Long = 30_000
        private var heartbeatIntervalMs: Long = 0L
        private var autoTrackTypes: Set<AutoTrackType> = emptySet()
        private var requestTimeoutMs: Long = 30_000L
        private var libDetail: String? = null
        private var enableLog: Boolean = false
        private var environment: DeploymentEnvironment? = null
        private var analysisSpace: String? = null

        /** Public client appId. */
        fun appId(v: String) = apply { appId = v }
        /** Ingest host base, e.g. `https://data.example.com`. */
        fun ingestEndpoint(v: String) = apply { ingestEndpoint = v }
        /** Bearer token for the selected app. */
        fun ingestToken(v: String) = apply { ingestToken = v }
        /** Event send strategy. */
        fun sendMode(v: TrackingSendMode) = apply { sendMode = v }
        /** Max events per HTTP batch (1..100). */
        fun flushBatchSize(v: Int) = apply { flushBatchSize = v }
        /** Flush timer interval in milliseconds. */
        fun flushIntervalMs(v: Long) = apply { flushIntervalMs = v }
        /** Maximum number of queued events (must be > 0). */
        fun maxQueueEvents(v: Int) = apply { maxQueueEvents = v }
        /** Cached row age limit in milliseconds (default 10 days). */
        fun maxCacheAgeMs(v: Long) = apply { maxCacheAgeMs = v }
        /** Whether to gzip ingest POST bodies. */
        fun enableGzip(v: Boolean) = apply { enableGzip = v }
        /** In-memory session window in milliseconds. */
        fun sessionTimeoutMs(v: Long) = apply { sessionTimeoutMs = v }
        /** Heartbeat interval in milliseconds (must be >= 0). */
        fun heartbeatIntervalMs(v: Long) = apply { heartbeatIntervalMs = v }
        /** Automatic event types to track. */
        fun autoTrackTypes(v: Set<AutoTrackType>) = apply { autoTrackTypes = v }
        /** HTTP timeout per ingest request in milliseconds. */
        fun requestTimeoutMs(v: Long) = apply { requestTimeoutMs = v }
        /** Optional integration label. */
        fun libDetail(v: String?) = apply { libDetail = v }
        /** Enable verbose SDK logs. */
        fun enableLog(v: Boolean) = apply { enableLog = v }
        /** Optional [DeploymentEnvironment]. */
        fun environment(v: DeploymentEnvironment?) = apply { environment = v }
        /** Optional analysis space (≤100 chars after trimming). */
        fun analysisSpace(v: String?) = apply { analysisSpace = v }

        /** Validate and return a [TrackingConfig]; throws [IllegalArgumentException] on invalid input. */
        fun build(): TrackingConfig {
            val err = errorOrNull()
            // The message lambda runs only when err is non-null, so err!! cannot throw here. The
            // failure surfaces as IllegalArgumentException carrying the first failing rule's
            // message.
            require(err == null) { err!! }
            return create()
        }

        /** Validate and return a [TrackingConfig], or null after [onError] receives the message. */
        fun buildOrNull(onError: ((String) -> Unit)? = null): TrackingConfig? {
            // Only the first failing rule is reported. With onError null, the caller learns of a
            // failure only through the null result.
            errorOrNull()?.let { msg ->
                onError?.invoke(msg)
                return null
            }
            return create()
        }

        private fun errorOrNull(): String? {
            // The required-field checks run before the shared rules, so a missing field is
            // reported ahead of any range error.
            val appId = appId ?: return "appId is required"
            val ingestEndpoint = ingestEndpoint ?: return "ingestEndpoint is required"
            val ingestToken = ingestToken ?: return "ingestToken is required"
            return validationError(
                appId = appId,
                ingestEndpoint = ingestEndpoint,
                ingestToken = ingestToken,
                flushBatchSize = flushBatchSize,
                flushIntervalMs = flushIntervalMs,
                maxQueueEvents = maxQueueEvents,
                maxCacheAgeMs = maxCacheAgeMs,
                environment = environment,
                analysisSpace = analysisSpace,
                heartbeatIntervalMs = heartbeatIntervalMs,
            )
        }

        // Call this only after errorOrNull returned null, because the !! casts below rely on the
        // required fields being set.
        private fun create(): TrackingConfig {
            return TrackingConfig(
                appId = appId!!,
                ingestEndpoint = ingestEndpoint!!,
                ingestToken = ingestToken!!,
                sendMode = sendMode,
                flushBatchSize = flushBatchSize,
                flushIntervalMs = flushIntervalMs,
                maxQueueEvents = maxQueueEvents,
                maxCacheAgeMs = maxCacheAgeMs,
                enableGzip = enableGzip,
                sessionTimeoutMs = sessionTimeoutMs,
                heartbeatIntervalMs = heartbeatIntervalMs,
                autoTrackTypes = autoTrackTypes.toSet(),
                requestTimeoutMs = requestTimeoutMs,
                libDetail = libDetail,
                enableLog = enableLog,
                environment = environment,
                analysisSpace = normalizedAnalysisSpace(analysisSpace),
            )
        }

        companion object {
            /**
             * The first character is a lowercase letter or digit, followed by up to 63 more of
             * [a-z0-9_-], for 1..64 characters in all. "app-1" passes, while "App", "_x" and ""
             * fail. The message at the appId check repeats this pattern, so change both together.
             */
            private val APP_ID = Regex("^[a-z0-9][a-z0-9_-]{0,63}$")

            /**
             * Static validation for builder wiring; returns a human-readable message or null when valid.
             *
             * Shared by [Builder.build], [Builder.buildOrNull], and [TrackingConfig.validationError].
             */
            @JvmStatic
            fun validationError(
                appId: String,
                ingestEndpoint: String,
                ingestToken: String,
                flushBatchSize: Int,
                flushIntervalMs: Long,
                maxQueueEvents: Int,
                maxCacheAgeMs: Long,
                environment: DeploymentEnvironment? = null,
                analysisSpace: String? = null,
                heartbeatIntervalMs: Long = 0L,
            ): String? {
                // Rules are checked in this order and the first failure is returned. Reordering
                // them changes which message a caller sees when several fields are invalid.
                if (!APP_ID.matches(appId)) {
                    return "appId must match ^[a-z0-9][a-z0-9_-]{0,63}$"
                }
                if (ingestEndpoint.isBlank()) return "ingestEndpoint must not be blank"
                if (ingestToken.isBlank()) return "ingestToken must not be blank"
                // The range is inclusive, so 1 and 100 are both accepted.
                if (flushBatchSize !in 1..100) return "flushBatchSize must be in 1..100"
                if (flushIntervalMs <= 0L) return "flushIntervalMs must be > 0"
                if (maxQueueEvents <= 0) return "maxQueueEvents must be > 0"
                if (maxCacheAgeMs <= 0L) return "maxCacheAgeMs must be > 0"
                // Zero is accepted here, unlike the flush and cache limits, which must be strictly
                // positive.
                if (heartbeatIntervalMs < 0L) return "heartbeatIntervalMs must be >= 0"
                // Length is measured after trimming, matching what normalizedAnalysisSpace stores.
                // A 100-character value padded with spaces passes, and so does a whitespace-only
                // value, which is later stored as null.
                if (analysisSpace != null && analysisSpace.trim().length > 100) {
                    return "analysisSpace must be <= 100 characters"
                }
                return null
            }

            /**
             * Static validation for builder wiring.
             *
             * @throws IllegalArgumentException when any field is invalid.
             */
            @JvmStatic
            fun validate(
                appId: String,
                ingestEndpoint: String,
                ingestToken: String,
                flushBatchSize: Int,
                flushIntervalMs: Long,
                maxQueueEvents: Int,
                maxCacheAgeMs: Long,
                environment: DeploymentEnvironment? = null,
                analysisSpace: String? = null,
                heartbeatIntervalMs: Long = 0L,
            ) {
                // The thrown message is exactly the string validationError returns.
                validationError(
                    appId = appId,
                    ingestEndpoint = ingestEndpoint,
                    ingestToken = ingestToken,
                    flushBatchSize = flushBatchSize,
                    flushIntervalMs = flushIntervalMs,
                    maxQueueEvents = maxQueueEvents,
                    maxCacheAgeMs = maxCacheAgeMs,
                    environment = environment,
                    analysisSpace = analysisSpace,
                    heartbeatIntervalMs = heartbeatIntervalMs,
                )?.let { throw IllegalArgumentException(it) }
            }

            /** Trims [raw]; blank or null input yields null. */
            @JvmStatic
            fun normalizedAnalysisSpace(raw: String?): String? {
                if (raw == null) return null
                val t = raw.trim()
                // "  ops  " becomes "ops", while "   " trims to "" and becomes null.
                return t.ifEmpty { null }
            }
        }
    }
}
