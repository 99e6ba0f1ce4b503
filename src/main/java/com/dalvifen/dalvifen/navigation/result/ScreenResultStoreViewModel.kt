package com.dalvifen.dalvifen.navigation.result

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * Built once and shared, so viewModel() invokes it only when the owner holds no
 * ScreenResultStoreViewModel yet; later calls under that owner reuse the instance.
 */
private val resultStoreFactory: ViewModelProvider.Factory =
    viewModelFactory {
        initializer { ScreenResultStoreViewModel() }
    }

/**
 * Returns the result store for [generation], held by a [ScreenResultStoreViewModel] of the
 * current view model store owner.
 */
@Composable
fun rememberScreenResultStore(generation: Int): ZeroScreenResultStore =
    viewModel<ScreenResultStoreViewModel>(factory = resultStoreFactory).storeFor(generation)
