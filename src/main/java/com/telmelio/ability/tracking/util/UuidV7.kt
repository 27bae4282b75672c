package com.telmelio.ability.tracking.util

import java.security.SecureRandom

/**
 * Time-ordered UUID v7 strings: 48-bit Unix ms, version 7, a 12-bit counter in rand_a (so ids
 * drawn in the same ms keep their order), variant bits, 62 random bits.
 *
 * [onAdvance] gets (lastTs, counter) after every id so the state can be persisted and [restore]d
 * after a restart; a clock that went back keeps counting from the restored point.
 */
class UuidV7(private val onAdvance: ((Long, Int) -> Unit)? = null) {
    private val random = SecureRandom()
    private var lastTs = 0L
    private var counter = -1

    @Synchronized
    fun restore(lastTs: Long, counter: Int) {
        this.lastTs = lastTs
        this.counter = counter
    }

    @Synchronized
    fun nextV7(): String {
        val now = System.currentTimeMillis()
        if (now > lastTs) {
            lastTs = now
            counter = 0
        } else if (++counter > 0xFFF) {
            // Counter used up within this millisecond: borrow the next one
            lastTs++
            counter = 0
        }
        onAdvance?.invoke(lastTs, counter)
        val msb = (lastTs shl 16) or (0x7L shl 12) or counter.toLong()
        val lsb = (random.nextLong() and 0x3FFFFFFFFFFFFFFFL) or Long.MIN_VALUE
        return java.util.UUID(msb, lsb).toString()
    }
}
