/*
 * Keeps one EntryStoreParent per NavigationEntryOwnerScope. Whenever the scope changes, it clears
 * the old store's ViewModels, and it clears them again when this ViewModel is cleared.
 */
package com.dalvifen.dalvifen.navigation.display

import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.presentation.ui.di.ScreenComponentIdentity

internal class NavigationEntryStoreViewModel : ViewModel() {
    private var parent: EntryStoreParent? = null
    private var currentScope: NavigationEntryOwnerScope? = null

    fun switchScope(scope: NavigationEntryOwnerScope, restoredNamespace: String): EntryStoreParent {
        if (currentScope == scope) {
            // Equal scopes reuse the current parent, since data class equality compares all four
            // fields.
            return requireNotNull(parent)
        }

        // The first scope reuses the restored namespace; later scopes get a fresh one.
        val nextNamespace = if (currentScope == null) restoredNamespace else randomUuid().toString()
        parent?.viewModelStore?.clear()
        currentScope = scope
        return EntryStoreParent(namespace = nextNamespace).also { newParent -> parent = newParent }
    }

    fun onComponentsChanged(identity: ScreenComponentIdentity) {
        // Nothing changes until switchScope has run once.
        val scope = currentScope ?: return
        if (scope.componentIdentity != identity) {
            // Because currentScope is already set, the namespace passed here goes unused and a new
            // random namespace is chosen.
            switchScope(
                scope.copy(componentIdentity = identity),
                requireNotNull(parent).namespace,
            )
        }
    }

    override fun onCleared() {
        parent?.viewModelStore?.clear()
    }
}
