package com.dalvifen.dalvifen.navigation

import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.accounts.navigation.AccountsRoutes
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes

/**
 * Returns true for top-level tab-root destinations (the dashboard screens of each bottom-nav
 * tab).
 */
internal fun Route.isTabRoot(): Boolean = when (this) {
    is OverviewRoutes.Overview,
    is AccountsRoutes.Users,
    is AppsRoutes.Apps,
    -> true
    else -> false
}
