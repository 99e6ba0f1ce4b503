package com.dalvifen.core.domain.di

/** Every contributed screen binding: the screen ViewModels' entries. */
interface ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponentMerged :
    ScreenViewModelBindings
