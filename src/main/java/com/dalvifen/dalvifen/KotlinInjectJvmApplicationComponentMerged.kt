/*
 * Combines the app's binding interfaces and the account component's factory into one interface for
 * the application component to implement.
 */
package com.dalvifen.dalvifen

import com.dalvifen.core.data.auth.di.AuthAppBindings
import com.dalvifen.core.data.app.di.AppsAppBindings
import com.dalvifen.core.data.account.di.AccountDataAppBindings
import com.dalvifen.core.data.kyc.di.KycAppBindings
import com.dalvifen.core.data.theme.di.SettingsAppBindings
import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.data.account.di.AccountComponentFinalKotlinInjectJvmApplicationComponent
import com.dalvifen.dalvifen.di.AppCoreBindings
import com.dalvifen.dalvifen.di.CryptoAppBindings

/**
 * What kotlin-inject-anvil merges into the application component: every contributed application
 * binding, and the account component's factory.
 */
interface KotlinInjectJvmApplicationComponentMerged :
    AuthAppBindings,
    AppsAppBindings,
    AccountDataAppBindings,
    KycAppBindings,
    SettingsAppBindings,
    AccountComponentFinalKotlinInjectJvmApplicationComponent.Factory,
    AppCoreBindings,
    CryptoAppBindings {
    /**
     * This interface itself extends the generated factory, so it returns this instead of building
     * a separate factory object.
     */
    fun provideAccountComponentFactory(): AccountComponent.Factory = this
}
