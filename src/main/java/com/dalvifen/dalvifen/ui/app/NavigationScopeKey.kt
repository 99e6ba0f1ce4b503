/*
 * Holds nullable account and profile ids, compared by value equality.
 */
package com.dalvifen.dalvifen.ui.app

data class NavigationScopeKey(
    val accountId: String?,
    val profileId: String?,
)
