package com.telmelio.ability.tracking.core

import android.content.Context

/** Notified by the engine when the SDK becomes ENABLED or is disabled. */
interface AutoTrackLifecycleHost {
    fun onSdkEnabled(appContext: Context)

    fun onSdkDisabled()
}
