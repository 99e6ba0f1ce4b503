/*
 * Builds a screen-level dependency graph that sits under a profile-level parent component and
 * gathers the view model entries of the accounts, apps, developer-settings and overview features
 * into one multibound set of ViewModelEntry. The parent arrives through the constructor, so any
 * binding not declared here is looked up in it. The merged interface adds the ScreenScope
 * contributions. Each provider forwards to its inherited default and repeats @Provides and
 * @IntoSet, which is what makes kotlin-inject add the result to the set. New instances come from
 * Factory.create, which must be called on the parent.
 */
package com.dalvifen.core.domain.di

import com.dalvifen.core.common.di.ScreenScope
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

import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.IntoSet
import me.tatarka.inject.annotations.Provides

import software.amazon.lastmile.kotlin.inject.anvil.MergeComponent
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn
import software.amazon.lastmile.kotlin.inject.anvil.internal.Origin

@Component
@MergeComponent(ScreenScope::class)
@SingleIn(ScreenScope::class)
@Origin(value = ScreenComponent::class)
public abstract class ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(
  @Component
  public val parentComponent: ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent,
) : ScreenComponent,
    ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponentMerged {
  @Provides
  @IntoSet
  public override
      /**
       * The parameter is resolved from this graph or from the parent. If ProfilesViewModel_Entry
       * cannot be provided there, the component cannot be built.
       */
      fun provideProfilesViewModel_EntryViewModelEntryMultibinding(profilesViewModelEntry: ProfilesViewModel_Entry):
      ViewModelEntry = super.provideProfilesViewModel_EntryViewModelEntryMultibinding(profilesViewModelEntry)

  @Provides
  @IntoSet
  public override
      /**
       * The element added is whatever the inherited default returns for this entry. Changing that
       * default changes what ends up in the set.
       */
      fun provideActiveSessionsViewModel_EntryViewModelEntryMultibinding(activeSessionsViewModelEntry:
      ActiveSessionsViewModel_Entry): ViewModelEntry =
      super.provideActiveSessionsViewModel_EntryViewModelEntryMultibinding(activeSessionsViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideAppDetailViewModel_EntryViewModelEntryMultibinding(appDetailViewModelEntry:
      AppDetailViewModel_Entry): ViewModelEntry =
      super.provideAppDetailViewModel_EntryViewModelEntryMultibinding(appDetailViewModelEntry)

  /**
   * The set is a Set, so an entry that is equal to one already added is stored only once.
   */
  @Provides
  @IntoSet
  public override
      fun provideEmailManagementViewModel_EntryViewModelEntryMultibinding(emailManagementViewModelEntry:
      EmailManagementViewModel_Entry): ViewModelEntry =
      super.provideEmailManagementViewModel_EntryViewModelEntryMultibinding(emailManagementViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideAppDataRequestViewModel_EntryViewModelEntryMultibinding(appDataRequestViewModelEntry:
      AppDataRequestViewModel_Entry): ViewModelEntry =
      super.provideAppDataRequestViewModel_EntryViewModelEntryMultibinding(appDataRequestViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideLinkedDevicesViewModel_EntryViewModelEntryMultibinding(linkedDevicesViewModelEntry:
      LinkedDevicesViewModel_Entry): ViewModelEntry =
      super.provideLinkedDevicesViewModel_EntryViewModelEntryMultibinding(linkedDevicesViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideOverviewImageViewerViewModel_EntryViewModelEntryMultibinding(overviewImageViewerViewModelEntry:
      OverviewImageViewerViewModel_Entry): ViewModelEntry =
      super.provideOverviewImageViewerViewModel_EntryViewModelEntryMultibinding(overviewImageViewerViewModelEntry)

  /**
   * The developer-settings entries are added here with no condition. Whether they should be
   * available is not decided in this class.
   */
  @Provides
  @IntoSet
  public override
      fun provideDeveloperSettingsViewModel_EntryViewModelEntryMultibinding(developerSettingsViewModelEntry:
      DeveloperSettingsViewModel_Entry): ViewModelEntry =
      super.provideDeveloperSettingsViewModel_EntryViewModelEntryMultibinding(developerSettingsViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun providePersonalDataViewModel_EntryViewModelEntryMultibinding(personalDataViewModelEntry:
      PersonalDataViewModel_Entry): ViewModelEntry =
      super.providePersonalDataViewModel_EntryViewModelEntryMultibinding(personalDataViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideFeatureFlagsViewModel_EntryViewModelEntryMultibinding(featureFlagsViewModelEntry:
      FeatureFlagsViewModel_Entry): ViewModelEntry =
      super.provideFeatureFlagsViewModel_EntryViewModelEntryMultibinding(featureFlagsViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideWalletViewModel_EntryViewModelEntryMultibinding(walletViewModelEntry:
      WalletViewModel_Entry): ViewModelEntry =
      super.provideWalletViewModel_EntryViewModelEntryMultibinding(walletViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideAppImageViewerViewModel_EntryViewModelEntryMultibinding(appImageViewerViewModelEntry:
      AppImageViewerViewModel_Entry): ViewModelEntry =
      super.provideAppImageViewerViewModel_EntryViewModelEntryMultibinding(appImageViewerViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideSettingsViewModel_EntryViewModelEntryMultibinding(settingsViewModelEntry:
      SettingsViewModel_Entry): ViewModelEntry =
      super.provideSettingsViewModel_EntryViewModelEntryMultibinding(settingsViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideEmailVerificationViewModel_EntryViewModelEntryMultibinding(emailVerificationViewModelEntry:
      EmailVerificationViewModel_Entry): ViewModelEntry =
      super.provideEmailVerificationViewModel_EntryViewModelEntryMultibinding(emailVerificationViewModelEntry)

  /**
   * Adding a new screen's view model means adding another override with the same pair of
   * annotations. Without it, that entry never reaches the set.
   */
  @Provides
  @IntoSet
  public override
      fun provideOverviewViewModel_EntryViewModelEntryMultibinding(overviewViewModelEntry:
      OverviewViewModel_Entry): ViewModelEntry =
      super.provideOverviewViewModel_EntryViewModelEntryMultibinding(overviewViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun providePhoneNumberManagementViewModel_EntryViewModelEntryMultibinding(phoneNumberManagementViewModelEntry:
      PhoneNumberManagementViewModel_Entry): ViewModelEntry =
      super.providePhoneNumberManagementViewModel_EntryViewModelEntryMultibinding(phoneNumberManagementViewModelEntry)

  @Provides
  @IntoSet
  public override
      fun provideSessionDetailViewModel_EntryViewModelEntryMultibinding(sessionDetailViewModelEntry:
      SessionDetailViewModel_Entry): ViewModelEntry =
      super.provideSessionDetailViewModel_EntryViewModelEntryMultibinding(sessionDetailViewModelEntry)

  /**
   * Apps is the last contribution, but the position of a method in this list puts no order on the
   * elements of the resulting set.
   */
  @Provides
  @IntoSet
  public override
      fun provideAppsViewModel_EntryViewModelEntryMultibinding(appsViewModelEntry: AppsViewModel_Entry):
      ViewModelEntry = super.provideAppsViewModel_EntryViewModelEntryMultibinding(appsViewModelEntry)

  /**
   * Factory extends ScreenComponent.Factory, so code that knows only ScreenComponent can still
   * obtain this implementation. The create() body casts this without a check. If any implementor
   * other than the profile-level parent calls it, it fails with a ClassCastException at the moment
   * of the call. The cast parent then becomes parentComponent through the create extension that
   * kotlin-inject provides for this class.
   */
  public interface Factory : ScreenComponent.Factory {
    // Implemented by the parent component, which is passed on to the generated constructor.
    override fun create(): ScreenComponent =
        ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent::class.create(
            this as ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent
        )
  }
}
