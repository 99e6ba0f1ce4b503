/*
 * Registers every screen's ViewModel entry in one set. Each provider takes a specific _Entry and
 * returns it unchanged as a ViewModelEntry, marked IntoSet, so the injector gathers all eighteen
 * into the Set<ViewModelEntry> that DIViewModelFactory is built from. The order of the providers
 * has no effect on that set. A new screen needs its own provider here, or its entry is missing
 * from the set.
 */
package com.dalvifen.core.domain.di

import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.feature.accounts.overview.ProfilesViewModel_Entry
import com.dalvifen.feature.apps.apps.AppsViewModel_Entry
import com.dalvifen.feature.apps.detail.AppDetailViewModel_Entry
import com.dalvifen.feature.apps.imageviewer.AppImageViewerViewModel_Entry
import com.dalvifen.feature.devsettings.DeveloperSettingsViewModel_Entry
import com.dalvifen.feature.devsettings.featureflags.FeatureFlagsViewModel_Entry
import com.dalvifen.feature.overview.appdatarequest.AppDataRequestViewModel_Entry
import com.dalvifen.feature.overview.email.EmailManagementViewModel_Entry
import com.dalvifen.feature.overview.email.verification.EmailVerificationViewModel_Entry
import com.dalvifen.feature.overview.imageviewer.OverviewImageViewerViewModel_Entry
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesViewModel_Entry
import com.dalvifen.feature.overview.overview.OverviewViewModel_Entry
import com.dalvifen.feature.overview.personaldata.PersonalDataViewModel_Entry
import com.dalvifen.feature.overview.phone.PhoneNumberManagementViewModel_Entry
import com.dalvifen.feature.overview.sessions.activesessions.ActiveSessionsViewModel_Entry
import com.dalvifen.feature.overview.sessions.detail.SessionDetailViewModel_Entry
import com.dalvifen.feature.overview.settings.SettingsViewModel_Entry
import com.dalvifen.feature.overview.wallet.WalletViewModel_Entry
import me.tatarka.inject.annotations.IntoSet
import me.tatarka.inject.annotations.Provides

/** Every screen ViewModel's entry, collected into the screen component's DIViewModelFactory. */
interface ScreenViewModelBindings {
    /**
     * Entry for the profiles screen of the accounts overview package, added to the set like all
     * the others.
     */
    @Provides
    @IntoSet
    fun provideProfilesViewModel_EntryViewModelEntryMultibinding(profilesViewModelEntry: ProfilesViewModel_Entry): ViewModelEntry = profilesViewModelEntry

    /**
     * Entry for the active sessions list in the overview sessions package.
     */
    @Provides
    @IntoSet
    fun provideActiveSessionsViewModel_EntryViewModelEntryMultibinding(activeSessionsViewModelEntry: ActiveSessionsViewModel_Entry): ViewModelEntry = activeSessionsViewModelEntry

    /**
     * Entry for the app detail screen in the apps feature.
     */
    @Provides
    @IntoSet
    fun provideAppDetailViewModel_EntryViewModelEntryMultibinding(appDetailViewModelEntry: AppDetailViewModel_Entry): ViewModelEntry = appDetailViewModelEntry

    /**
     * Entry for managing the profile's email addresses.
     */
    @Provides
    @IntoSet
    fun provideEmailManagementViewModel_EntryViewModelEntryMultibinding(emailManagementViewModelEntry: EmailManagementViewModel_Entry): ViewModelEntry = emailManagementViewModelEntry

    /**
     * Entry for the app data request screen in the overview package.
     */
    @Provides
    @IntoSet
    fun provideAppDataRequestViewModel_EntryViewModelEntryMultibinding(appDataRequestViewModelEntry: AppDataRequestViewModel_Entry): ViewModelEntry = appDataRequestViewModelEntry

    /**
     * Entry for the linked devices screen.
     */
    @Provides
    @IntoSet
    fun provideLinkedDevicesViewModel_EntryViewModelEntryMultibinding(linkedDevicesViewModelEntry: LinkedDevicesViewModel_Entry): ViewModelEntry = linkedDevicesViewModelEntry

    /**
     * Entry for the overview package's image viewer, which is separate from the apps image viewer
     * below.
     */
    @Provides
    @IntoSet
    fun provideOverviewImageViewerViewModel_EntryViewModelEntryMultibinding(overviewImageViewerViewModelEntry: OverviewImageViewerViewModel_Entry): ViewModelEntry = overviewImageViewerViewModelEntry

    /**
     * Entry for the developer settings screen.
     */
    @Provides
    @IntoSet
    fun provideDeveloperSettingsViewModel_EntryViewModelEntryMultibinding(developerSettingsViewModelEntry: DeveloperSettingsViewModel_Entry): ViewModelEntry = developerSettingsViewModelEntry

    /**
     * Entry for the personal data screen.
     */
    @Provides
    @IntoSet
    fun providePersonalDataViewModel_EntryViewModelEntryMultibinding(personalDataViewModelEntry: PersonalDataViewModel_Entry): ViewModelEntry = personalDataViewModelEntry

    /**
     * Entry for the feature flags screen in the developer settings package.
     */
    @Provides
    @IntoSet
    fun provideFeatureFlagsViewModel_EntryViewModelEntryMultibinding(featureFlagsViewModelEntry: FeatureFlagsViewModel_Entry): ViewModelEntry = featureFlagsViewModelEntry

    /**
     * Entry for the wallet screen in the overview package.
     */
    @Provides
    @IntoSet
    fun provideWalletViewModel_EntryViewModelEntryMultibinding(walletViewModelEntry: WalletViewModel_Entry): ViewModelEntry = walletViewModelEntry

    /**
     * Entry for the apps feature's image viewer. Its type differs from the overview viewer, so
     * both are separate members of the set.
     */
    @Provides
    @IntoSet
    fun provideAppImageViewerViewModel_EntryViewModelEntryMultibinding(appImageViewerViewModelEntry: AppImageViewerViewModel_Entry): ViewModelEntry = appImageViewerViewModelEntry

    /**
     * Entry for the settings screen.
     */
    @Provides
    @IntoSet
    fun provideSettingsViewModel_EntryViewModelEntryMultibinding(settingsViewModelEntry: SettingsViewModel_Entry): ViewModelEntry = settingsViewModelEntry

    /**
     * Entry for email verification, under the email package.
     */
    @Provides
    @IntoSet
    fun provideEmailVerificationViewModel_EntryViewModelEntryMultibinding(emailVerificationViewModelEntry: EmailVerificationViewModel_Entry): ViewModelEntry = emailVerificationViewModelEntry

    /**
     * Entry for the overview screen itself.
     */
    @Provides
    @IntoSet
    fun provideOverviewViewModel_EntryViewModelEntryMultibinding(overviewViewModelEntry: OverviewViewModel_Entry): ViewModelEntry = overviewViewModelEntry

    /**
     * Entry for managing phone numbers.
     */
    @Provides
    @IntoSet
    fun providePhoneNumberManagementViewModel_EntryViewModelEntryMultibinding(phoneNumberManagementViewModelEntry: PhoneNumberManagementViewModel_Entry): ViewModelEntry = phoneNumberManagementViewModelEntry

    /**
     * Entry for the detail screen of a single session.
     */
    @Provides
    @IntoSet
    fun provideSessionDetailViewModel_EntryViewModelEntryMultibinding(sessionDetailViewModelEntry: SessionDetailViewModel_Entry): ViewModelEntry = sessionDetailViewModelEntry

    /**
     * Entry for the apps list screen.
     */
    @Provides
    @IntoSet
    fun provideAppsViewModel_EntryViewModelEntryMultibinding(appsViewModelEntry: AppsViewModel_Entry): ViewModelEntry = appsViewModelEntry
}
