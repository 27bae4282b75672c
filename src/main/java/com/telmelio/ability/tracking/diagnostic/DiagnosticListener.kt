package com.telmelio.ability.tracking.diagnostic

/** Receives SDK diagnostics; may be called from any SDK thread. */
fun interface DiagnosticListener {
    fun onDiagnostic(event: DiagnosticEvent)
}
