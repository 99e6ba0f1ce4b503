/*
 * Declares the Accounts tab's routes, registers them for polymorphic Route serialization, and maps
 * each route to its screen.
 */
package com.dalvifen.feature.accounts.navigation

import androidx.navigation3.runtime.EntryProviderScope
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.overview.ProfilesScreen
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder

/** Names the Accounts tab's graph. */
@Serializable
data object AccountsGraph

@Serializable
sealed interface AccountsRoutes : Route {
    /** The account's profiles. */
    @Serializable
    data object Users : AccountsRoutes
}

/**
 * Every AccountsRoutes subtype needs a subclass line here. Without one, serializing a back stack
 * that holds that route fails with a serialization exception.
 */
fun PolymorphicModuleBuilder<in Route>.registerAccountsRoutes() {
    subclass(AccountsRoutes.Users::class, AccountsRoutes.Users.serializer())
}

fun EntryProviderScope<Route>.accountsEntries() {
    entry<AccountsRoutes.Users> { ProfilesScreen() }
}
