/*
 * Holds results that one navigation entry leaves for another, as one observable map per recipient.
 * ScreenResultStoreViewModel swaps in a fresh store whenever the navigation generation changes,
 * which drops every pending result.
 */
package com.dalvifen.dalvifen.navigation.result

import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.presentation.ui.navigation.result.ScreenResultStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

/** Results waiting for their recipient entries, each keyed by the recipient's entry id. */
class ZeroScreenResultStore : ScreenResultStore {
    private val byRecipient = ConcurrentHashMap<Uuid, MutableStateFlow<Map<String, Any>>>()

    private fun flowFor(recipientId: Uuid) = byRecipient.getOrPut(recipientId) { MutableStateFlow(emptyMap()) }

    override fun results(recipientId: Uuid): StateFlow<Map<String, Any>> = flowFor(recipientId)

    override fun setResult(recipientId: Uuid, key: String, value: Any) {
        flowFor(recipientId).update { it + (key to value) }
    }

    override fun consumeResult(recipientId: Uuid, key: String): Any? {
        var value: Any? = null
        // update may rerun the lambda under contention, so value is reassigned on each try and
        // ends up holding the value from the map that was actually replaced. An absent key returns
        // null.
        flowFor(recipientId).update { results ->
            value = results[key]
            results - key
        }
        return value
    }
}

/** Keeps one store per navigation reset generation; a new generation starts empty. */
class ScreenResultStoreViewModel : ViewModel() {
    private var generation: Int? = null
    private var store = ZeroScreenResultStore()

    fun storeFor(generation: Int): ZeroScreenResultStore {
        if (this.generation != generation) {
            // The first generation keeps the store built at construction, and only a later change
            // replaces it. For example, 0 then 1 gives a new empty store, while 1 then 1 reuses
            // the same one.
            if (this.generation != null) store = ZeroScreenResultStore()
            this.generation = generation
        }
        return store
    }
}
