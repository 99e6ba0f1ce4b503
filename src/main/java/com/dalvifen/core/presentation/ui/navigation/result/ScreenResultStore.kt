/*
 * Contract for passing results between back stack entries, plus the composition local that
 * supplies the store, which is null until provided.
 */
package com.dalvifen.core.presentation.ui.navigation.result

import androidx.compose.runtime.staticCompositionLocalOf
import com.dalvifen.core.common.Uuid
import kotlinx.coroutines.flow.StateFlow

/** Hands a screen's result to the entry that opened it, keyed by that entry's id. */
interface ScreenResultStore {
    /**
     * Streams all pending results of one recipient as a map by key.
     */
    fun results(recipientId: Uuid): StateFlow<Map<String, Any>>

    fun setResult(recipientId: Uuid, key: String, value: Any)

    fun consumeResult(recipientId: Uuid, key: String): Any?
}

val LocalScreenResultStore = staticCompositionLocalOf<ScreenResultStore?> { null }
