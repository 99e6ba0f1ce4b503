package com.dalvifen.dalvifen.ui.app

/**
 * Tracks the last known account/profile scope and whether the navigation reset generation
 * should be incremented.
 */
data class ProfileResetState(
    val hasObservedAuthenticatedScope: Boolean,
    val lastKnownAccountId: String?,
    val lastKnownProfileId: String?,
    val shouldIncrementNavigationResetGeneration: Boolean,
)
