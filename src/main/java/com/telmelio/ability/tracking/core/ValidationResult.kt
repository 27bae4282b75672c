/*
 * Holds an event validation outcome: a status plus any error codes found.
 */
package com.telmelio.ability.tracking.core

import com.telmelio.ability.tracking.protocol.TrackingErrorCode
import com.telmelio.ability.tracking.protocol.ValidationStatus

data class ValidationResult(val status: ValidationStatus, val errorCodes: List<TrackingErrorCode>) {
    /**
     * True only for status VALID with no recorded error codes.
     */
    val isValid: Boolean get() = status == ValidationStatus.VALID && errorCodes.isEmpty()
}
