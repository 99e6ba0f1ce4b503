/*
 * Builds a NavEntryDecorator from a decorate composable; the onPop callback defaults to doing
 * nothing.
 */
package com.dalvifen.core.presentation.ui.navigation.internal

import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavEntryDecorator

fun <T : Any> navEntryDecorator(
    onPop: (Any) -> Unit = {},
    decorate: @Composable (NavEntry<T>) -> Unit,
): NavEntryDecorator<T> = NavEntryDecorator(onPop, decorate)
