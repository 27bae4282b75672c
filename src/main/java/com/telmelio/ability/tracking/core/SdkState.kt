/*
 * Lists the lifecycle states an SDK instance can be in.
 */
package com.telmelio.ability.tracking.core

enum class SdkState {
    UNINITIALIZED,

    CONFIGURED,

    ENABLING,

    ENABLED,

    DISABLED,
}
