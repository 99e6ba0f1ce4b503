/*
 * Exposes the stored theme mode as a StateFlow and writes changes back through the ProtoStore.
 * setTheme only updates the store, and the new mode reaches theme through store.data.
 */
package com.dalvifen.core.data.theme

import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.domain.theme.model.ThemeMode
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Starting eagerly with the store's current mode makes theme.value correct from construction on.
 */
class ZeroThemeRepository(private val store: ProtoStore<ThemePreferencesPayload>) : ThemeRepository {
    // The repository lives as long as the app, so its own scope never needs cancelling.
    override val theme: StateFlow<ThemeMode> = store.data
        .map { it.mode }
        .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Default), SharingStarted.Eagerly, store.data.value.mode)

    override suspend fun setTheme(mode: ThemeMode) {
        store.update { it.copy(mode = mode) }
    }
}
