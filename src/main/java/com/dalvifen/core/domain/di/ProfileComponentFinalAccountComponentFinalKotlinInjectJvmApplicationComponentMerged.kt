/*
 * Gathers the profile-level bindings into one interface. It also adds a helper that builds a
 * UserData.AccountWithProfile from any user data, keeping the account and device ids and using
 * this component's profile id.
 */
package com.dalvifen.core.domain.di

import com.dalvifen.core.data.app.di.AppsProfileBindings
import com.dalvifen.core.data.wallet.di.WalletProfileBindings
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.user.data.UserData

/** Every contributed profile binding, and the screen component's factory. */
interface ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponentMerged :
    AppsProfileBindings,
    WalletProfileBindings,
    ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent.Factory {
    /**
     * The interface also extends a screen component factory, so it returns itself.
     */
    fun provideScreenComponentFactory(): ScreenComponent.Factory = this

    /** The account's user data with this component's profile as the active one. */
    fun provideAccountWithProfileUserData(userData: UserData, profileId: String): UserData.AccountWithProfile =
        UserData.AccountWithProfile(userData.accountId, userData.deviceId, Uuid(profileId))
}
