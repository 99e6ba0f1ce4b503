package com.dalvifen.dalvifen.ui

import androidx.compose.runtime.Composable

/**
 * Determines whether bottom navigation should be shown.
 */
@Composable
fun shouldShowBottomNavigation(): Boolean = false
