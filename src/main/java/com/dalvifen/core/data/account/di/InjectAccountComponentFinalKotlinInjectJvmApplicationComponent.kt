package com.dalvifen.core.data.account.di

import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.dalvifen.KotlinInjectJvmApplicationComponent

import kotlin.reflect.KClass

/**
 * Lets callers write ::class.create(parent, userData). Arguments are passed on in the same order.
 */
fun KClass<AccountComponentFinalKotlinInjectJvmApplicationComponent>.create(parentComponent: KotlinInjectJvmApplicationComponent, userData: UserData): AccountComponentFinalKotlinInjectJvmApplicationComponent = InjectAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent, userData)
