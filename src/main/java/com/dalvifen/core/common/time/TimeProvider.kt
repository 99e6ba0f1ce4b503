/*
 * Abstracts the wall clock so that time-based code can be driven by a fixed clock.
 */
package com.dalvifen.core.common.time

interface TimeProvider {
    fun nowMillis(): Long
}

class SystemTimeProvider : TimeProvider {
    override fun nowMillis(): Long = System.currentTimeMillis()
}
