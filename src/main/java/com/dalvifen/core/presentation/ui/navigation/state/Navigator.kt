/*
 * Navigation contract over a stack of routes; goBack tells the host whether the app handled back
 * or the host may finish.
 */
package com.dalvifen.core.presentation.ui.navigation.state

import com.dalvifen.core.common.Uuid
import kotlin.reflect.KClass

enum class BackNavigationResult {
    HandledInApp,
    AllowHostToFinish,
}

interface Navigator {
    val currentRoute: Route?

    fun navigate(route: Route)

    fun goBack(): BackNavigationResult

    fun popUpTo(clazz: KClass<out Route>, inclusive: Boolean)

    fun peekBackStack(): List<Route>

    fun isEntryAlive(id: Uuid): Boolean
}
