/*
 * Groups the values whose data class equality decides whether navigation entries keep their
 * current store.
 */
package com.dalvifen.dalvifen.navigation.display

import com.dalvifen.core.presentation.ui.di.ScreenComponentIdentity

data class NavigationEntryOwnerScope(
    val generation: Int,
    val accountId: String?,
    val profileId: String?,
    val componentIdentity: ScreenComponentIdentity,
)
