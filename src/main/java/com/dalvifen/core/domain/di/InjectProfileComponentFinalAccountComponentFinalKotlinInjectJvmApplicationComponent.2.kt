package com.dalvifen.core.domain.di

import com.dalvifen.core.data.account.di.AccountComponentFinalKotlinInjectJvmApplicationComponent
import kotlin.reflect.KClass

/**
 * Builds the generated implementation; each call returns a new component tied to the given parent
 * and profile id.
 */
public fun KClass<ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent>.create(
  parentComponent: AccountComponentFinalKotlinInjectJvmApplicationComponent,
  profileId: String,
): ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent =
    InjectProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent,
      profileId)
