package com.dalvifen.core.domain.di

import kotlin.reflect.KClass

/**
 * Takes only the parent profile component; the screen component receives no values of its own.
 */
public inline
    fun KClass<ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent>.create(
  parentComponent: ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent,
): ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent =
    InjectScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent)
