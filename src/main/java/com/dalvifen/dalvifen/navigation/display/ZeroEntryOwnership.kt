/*
 * Builds the decorated Navigation 3 entries for a back stack and keeps their per-entry state in a
 * NavigationEntryStoreViewModel held by the surrounding ViewModelStoreOwner. rememberZeroEntries
 * fetches that store, asks it to switch to the given owner scope using a saved namespace, and
 * rebuilds every decorator under the namespace the store returns. SyncNavigationEntryComponent
 * reaches the same store through the same key and factory and forwards component identity changes
 * to it. Both functions must pass the same key and factory, or they get different store instances.
 */
package com.dalvifen.dalvifen.navigation.display

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.rememberDecoratedNavEntries
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.presentation.ui.di.ScreenComponentIdentity
import com.dalvifen.core.presentation.ui.navigation.rememberEntrySavedStateRegistryDecorator
import com.dalvifen.core.presentation.ui.navigation.internal.navEntryDecorator
import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.core.presentation.ui.navigation.state.localNavigationEntry
import kotlin.reflect.KClass

/**
 * Shared by both composables so that viewModel() resolves one store per owner. Changing it in only
 * one place would split them.
 */
private const val NAVIGATION_ENTRY_STORE_OWNER_KEY: String = "zero-navigation-entry-store"

private val navigationEntryStoreFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // The check throws IllegalStateException for any other class, so this factory can only
        // build the store.
        check(modelClass == NavigationEntryStoreViewModel::class)
        return NavigationEntryStoreViewModel() as T
    }
}

@Composable
internal fun rememberZeroEntries(
    entries: List<NavigationEntry>,
    ownerScope: NavigationEntryOwnerScope,
    routeProvider: (Route) -> NavEntry<Route>,
): List<NavEntry<NavigationEntry>> {
    val entryStore = viewModel<NavigationEntryStoreViewModel>(
        key = NAVIGATION_ENTRY_STORE_OWNER_KEY,
        factory = navigationEntryStoreFactory,
    )
    // Generated once and kept across recreation by rememberSaveable, so after a restore the store
    // is offered the same namespace again.
    var pendingNamespace by rememberSaveable { mutableStateOf(randomUuid().toString()) }
    // The store may hand back a different namespace than the saved one; persist whichever it settled on.
    val ownerState = entryStore.switchScope(ownerScope, pendingNamespace)
    pendingNamespace = ownerState.namespace
    // When the namespace changes, everything remembered inside is thrown away and rebuilt.
    // Decorator state from the previous scope is therefore never reused.
    return key(ownerState.namespace) {
        val savedStateDecorator = rememberSaveableStateHolderNavEntryDecorator<NavigationEntry>(
            rememberSaveableStateHolder(),
        )
        val savedStateRegistryDecorator = rememberEntrySavedStateRegistryDecorator<NavigationEntry>()
        // Per-entry ViewModels are held by the current scope's owner state, not the entry store.
        val viewModelStoreDecorator = rememberViewModelStoreNavEntryDecorator<NavigationEntry>(
            viewModelStoreOwner = ownerState,
        )
        // Wraps each entry's content in the namespace key so that its composition also restarts
        // when the namespace changes.
        val entryProviderDecorator = remember(ownerState.namespace) {
            navEntryDecorator<NavigationEntry> { entry ->
                key(ownerState.namespace) {
                    entry.Content()
                }
            }
        }
        // contentKey is the entry id as a string. Two entries with the same route but different
        // ids keep separate saved state. Metadata is copied from the route provider's entry.
        val navEntries = entries.map { navigationEntry ->
            val destinationEntry = routeProvider(navigationEntry.route)
            NavEntry(
                key = navigationEntry,
                contentKey = navigationEntry.id.toString(),
                metadata = destinationEntry.metadata,
            ) {
                // Lets the destination content read the NavigationEntry it belongs to through
                // localNavigationEntry.
                CompositionLocalProvider(localNavigationEntry provides navigationEntry) {
                    destinationEntry.Content()
                }
            }
        }
        // Applies every decorator in this list to each entry and returns the decorated list to the
        // caller.
        rememberDecoratedNavEntries(
            entries = navEntries,
            entryDecorators = listOf(
                entryProviderDecorator,
                savedStateDecorator,
                savedStateRegistryDecorator,
                viewModelStoreDecorator,
            ),
        )
    }
}

@Composable
internal fun SyncNavigationEntryComponent(identity: ScreenComponentIdentity) {
    // Creates the store if this runs before rememberZeroEntries. onComponentsChanged is called on
    // every recomposition, not only when identity changes.
    viewModel<NavigationEntryStoreViewModel>(
        key = NAVIGATION_ENTRY_STORE_OWNER_KEY,
        factory = navigationEntryStoreFactory,
    ).onComponentsChanged(identity)
}
