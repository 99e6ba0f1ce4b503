package com.dalvifen.dalvifen

import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.data.account.di.AccountComponentFinalKotlinInjectJvmApplicationComponent
import com.dalvifen.dalvifen.di.AppCoreBindings
import com.dalvifen.dalvifen.di.CryptoAppBindings

/**
 * What kotlin-inject-anvil merges into the application component: every contributed application
 * binding, and the account component's factory.
 */
interface KotlinInjectJvmApplicationComponentMerged :
    AccountComponentFinalKotlinInjectJvmApplicationComponent.Factory,
    AppCoreBindings,
    CryptoAppBindings {
    fun provideAccountComponentFactory(): AccountComponent.Factory = this
}
