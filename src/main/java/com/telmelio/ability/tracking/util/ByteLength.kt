package com.telmelio.ability.tracking.util

/** Length limits of the protocol: some count UTF-8 bytes, some Unicode code points. */
object ByteLength {
    fun utf8Bytes(s: String): Int = s.toByteArray(Charsets.UTF_8).size

    fun unicodeChars(s: String): Int = s.codePointCount(0, s.length)
}
