/*
 * Merges every feature's account bindings into one interface that also extends the generated
 * profile component factory. It hands itself out as ProfileComponent.Factory and exposes the
 * signed-in account id, taken from UserData, under the AccountId qualifier.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.data.auth.di.AuthAccountBindings
import com.dalvifen.core.data.backup.di.BackupAccountBindings
import com.dalvifen.core.data.mfa.di.MfaAccountBindings
import com.dalvifen.core.data.account.di.AccountDataAccountBindings
import com.dalvifen.core.data.kyc.di.KycAccountBindings
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.di.ProfileComponent
import com.dalvifen.core.domain.di.ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent
import com.dalvifen.core.domain.user.data.UserData
import me.tatarka.inject.annotations.Qualifier

/** The signed-in account's id. */
@Qualifier
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPE)
annotation class AccountId

/** Every contributed account binding, and the profile component's factory. */
interface AccountComponentFinalKotlinInjectJvmApplicationComponentMerged :
    AuthAccountBindings,
    BackupAccountBindings,
    MfaAccountBindings,
    AccountDataAccountBindings,
    KycAccountBindings,
    ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent.Factory {
    /**
     * Returning this works because this interface already extends the generated profile factory.
     */
    fun provideProfileComponentFactory(): ProfileComponent.Factory = this

    /**
     * Lets account bindings ask for the account id by qualifier instead of taking the whole
     * UserData.
     */
    @AccountId
    fun provideAccountId(userData: UserData): Uuid = userData.accountId
}
