/*
 * Shows the app's navigation in two layers. An outer AnimatedContent cross-fades between top-level
 * routes, and inside it a NavDisplay shows the selected tab's back stack. Entries from every tab's
 * back stack are flattened, resolved through the entry provider, remembered against the owner
 * scope, and indexed by content key so each tab's keys can be mapped back to entries. A transition
 * profile, chosen from the reduced-motion and layout settings, picks no animation, a short slide
 * with fade, or a full-width slide. Back navigation and predictive back both go to the navigator's
 * goBack.
 */
package com.dalvifen.dalvifen.navigation.display

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation3.ui.NavDisplay
import com.dalvifen.core.presentation.ui.util.prefersReducedMotion
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.createZeroEntryProvider
import com.dalvifen.dalvifen.navigation.state.ZeroNavigationState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator
import com.dalvifen.dalvifen.ui.shouldShowBottomNavigation

/**
 * NavDisplay 包装器。
 * 管理 AnimatedContent 顶级切换和 NavDisplay 路由切换。
 */
@Composable
fun ZeroNavDisplay(
    navigationState: ZeroNavigationState,
    navigator: ZeroNavigator,
    entryOwnerScope: NavigationEntryOwnerScope,
    onShowError: (String) -> Unit,
    isDeveloperSettingsAvailable: Boolean,
    isDeveloperSettingsRouteAvailable: Boolean,
    modifier: Modifier = Modifier
) {
    val reducedMotion = prefersReducedMotion()
    // Desktop-style motion applies whenever bottom navigation is hidden.
    val desktopMotion = !shouldShowBottomNavigation()
    val transitionProfile = resolveTransitionProfile(
        reducedMotion = reducedMotion,
        desktopMotion = desktopMotion
    )
    val entryProvider = createZeroEntryProvider(
        navigator = navigator,
        onShowError = onShowError,
        isDeveloperSettingsAvailable = isDeveloperSettingsAvailable,
        isDeveloperSettingsRouteAvailable = isDeveloperSettingsRouteAvailable
    )
    // Every tab's back stack is passed here, not only the current one, so a single call resolves
    // entries for all tabs; the per-tab lookup below depends on this list covering every key any
    // tab holds.
    val entries = rememberZeroEntries(
        entries = navigationState.entryBackStacks.values.flatten(),
        ownerScope = entryOwnerScope,
        routeProvider = entryProvider
    )
    // Keys are the content keys, which the lookup inside the tab matches against
    // key.id.toString(); if two entries share a key, the later one wins.
    val entriesById = entries.associateBy { it.contentKey }
    val tabFadeSpec = tabFadeAnimationSpec(desktopMotion = desktopMotion)
    val routeFadeSpec = routeFadeAnimationSpec(desktopMotion = desktopMotion)

    AnimatedContent(
        targetState = navigationState.currentTopLevelRoute,
        modifier = modifier,
        transitionSpec = remember(transitionProfile, tabFadeSpec) {
            {
                // Desktop and Mobile build the same fade here and differ only through
                // tabFadeSpec's duration, 180 ms versus 300 ms.
                when (transitionProfile) {
                    TransitionProfile.None -> EnterTransition.None togetherWith ExitTransition.None
                    TransitionProfile.Desktop -> fadeIn(tabFadeSpec) togetherWith fadeOut(tabFadeSpec)
                    TransitionProfile.Mobile -> fadeIn(tabFadeSpec) togetherWith fadeOut(tabFadeSpec)
                }
            }
        },
        label = "TabSwitch"
    ) { topLevelRoute ->
        val backStack = navigationState.entryBackStacks[topLevelRoute] ?: return@AnimatedContent
        // If the route has no back stack, nothing is drawn for it. getValue throws if a key's id
        // has no entry, so each key here must already be among the resolved entries.
        val tabBackStack = backStack.map { key ->
            entriesById.getValue(key.id.toString())
        }

        // Only the selected tab's entries are passed, so route transitions never cross tabs.
        NavDisplay(
            entries = tabBackStack,
            transitionSpec = remember(transitionProfile, routeFadeSpec) {
                {
                    when (transitionProfile) {
                        TransitionProfile.None -> EnterTransition.None togetherWith ExitTransition.None
                        // Desktop pairs a short slide, a sixth of the width, with a fade using
                        // routeFadeSpec.
                        TransitionProfile.Desktop -> {
                            (slideInHorizontally { width -> resolveForwardEnterOffset(width, true) } + fadeIn(routeFadeSpec)) togetherWith
                                (slideOutHorizontally { width -> resolveForwardExitOffset(width, true) } + fadeOut(routeFadeSpec))
                        }
                        // Mobile slides full pages with no fade, using the slide functions'
                        // default animation spec.
                        TransitionProfile.Mobile -> {
                            slideInHorizontally { width -> resolveForwardEnterOffset(width, false) } togetherWith
                                slideOutHorizontally { width -> resolveForwardExitOffset(width, false) }
                        }
                    }
                }
            },
            popTransitionSpec = remember(transitionProfile, routeFadeSpec) {
                {
                    // Pop mirrors push: the returning page comes in from the left and the current
                    // page leaves to the right.
                    when (transitionProfile) {
                        TransitionProfile.None -> EnterTransition.None togetherWith ExitTransition.None
                        TransitionProfile.Desktop -> {
                            (slideInHorizontally { width -> resolveBackEnterOffset(width, true) } + fadeIn(routeFadeSpec)) togetherWith
                                (slideOutHorizontally { width -> resolveBackExitOffset(width, true) } + fadeOut(routeFadeSpec))
                        }
                        // For a width of 1080, the returning page starts at -360 and the leaving
                        // page exits to 1080, so the page underneath moves less than the one on
                        // top.
                        TransitionProfile.Mobile -> {
                            slideInHorizontally { width -> resolveBackEnterOffset(width, false) } togetherWith
                                slideOutHorizontally { width -> resolveBackExitOffset(width, false) }
                        }
                    }
                }
            },
            predictivePopTransitionSpec = remember(transitionProfile, routeFadeSpec) {
                {
                    // Predictive back reuses the pop animation, so a gesture-driven back looks the
                    // same as a normal pop.
                    when (transitionProfile) {
                        TransitionProfile.None -> EnterTransition.None togetherWith ExitTransition.None
                        TransitionProfile.Desktop -> {
                            (slideInHorizontally { width -> resolveBackEnterOffset(width, true) } + fadeIn(routeFadeSpec)) togetherWith
                                (slideOutHorizontally { width -> resolveBackExitOffset(width, true) } + fadeOut(routeFadeSpec))
                        }
                        TransitionProfile.Mobile -> {
                            slideInHorizontally { width -> resolveBackEnterOffset(width, false) } togetherWith
                                slideOutHorizontally { width -> resolveBackExitOffset(width, false) }
                        }
                    }
                }
            },
            onBack = remember(navigator) { { navigator.goBack() } }
        )
    }
}

/**
 * Positive offsets start the page to the right. For a width of 1080, desktop gives 180 and mobile
 * gives 1080; integer division truncates, so a width of 100 gives 16.
 */
fun resolveForwardEnterOffset(width: Int, desktopMotion: Boolean): Int {
    return if (desktopMotion) {
        width / 6
    } else {
        width
    }
}

/**
 * Negative so the outgoing page moves left; it is the mirror of the forward enter offset, for
 * example -180 on desktop with a width of 1080.
 */
fun resolveForwardExitOffset(width: Int, desktopMotion: Boolean): Int {
    return if (desktopMotion) {
        -(width / 6)
    } else {
        -width
    }
}

/**
 * On mobile, the page revealed by back enters from only a third of the width, for example -360
 * with a width of 1080.
 */
fun resolveBackEnterOffset(width: Int, desktopMotion: Boolean): Int {
    return if (desktopMotion) {
        -(width / 6)
    } else {
        -(width / 3)
    }
}

/**
 * Matches the forward enter offset, so a popped page leaves along the path it came in on.
 */
fun resolveBackExitOffset(width: Int, desktopMotion: Boolean): Int {
    return if (desktopMotion) {
        width / 6
    } else {
        width
    }
}

fun resolveTransitionProfile(
    reducedMotion: Boolean,
    desktopMotion: Boolean
): TransitionProfile {
    // Reduced motion is checked first, so it turns off animation even on desktop layouts.
    return when {
        reducedMotion -> TransitionProfile.None
        desktopMotion -> TransitionProfile.Desktop
        else -> TransitionProfile.Mobile
    }
}

/**
 * tween with FastOutSlowInEasing; only the duration depends on the layout.
 */
private fun tabFadeAnimationSpec(desktopMotion: Boolean): FiniteAnimationSpec<Float> {
    return tween(
        durationMillis = if (desktopMotion) DesktopTabFadeDurationMillis else MobileTabFadeDurationMillis,
        easing = FastOutSlowInEasing
    )
}

private fun routeFadeAnimationSpec(desktopMotion: Boolean): FiniteAnimationSpec<Float> {
    return tween(
        durationMillis = if (desktopMotion) {
            DesktopRouteFadeDurationMillis
        } else {
            MobileRouteFadeDurationMillis
        },
        easing = FastOutSlowInEasing
    )
}

/**
 * Durations in milliseconds for the tween specs above; desktop fades are shorter than mobile ones
 * for both tab and route changes.
 */
const val MobileTabFadeDurationMillis = 300
const val DesktopTabFadeDurationMillis = 180
private const val MobileRouteFadeDurationMillis = 220
private const val DesktopRouteFadeDurationMillis = 180
