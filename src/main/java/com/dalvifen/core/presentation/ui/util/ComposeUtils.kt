/*
 * Small Compose helpers: a StateFlow collector and a reduced-motion flag that is true only when
 * the system property reads true, ignoring case.
 */
package com.dalvifen.core.presentation.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun <T> StateFlow<T>.collectAsStateMultiplatform(): State<T> = collectAsState()

/** Desktop has no system reduced-motion setting to read; the dalvifen.reducedMotion property sets it. */
@Composable
fun prefersReducedMotion(): Boolean = System.getProperty("dalvifen.reducedMotion").toBoolean()
