/*
 * Builds the view model factory for one screen by wiring each screen's view model to its
 * dependencies. This class sits at the bottom of a chain of components. Its parentComponent is the
 * profile component, that component's parent is the account component, and the component above
 * that holds app-wide objects. Each private getter finds one dependency in the LazyMap of the
 * level that owns it: the first access creates it and later accesses return the cached instance,
 * so screens under the same owner share it. The factory is the only value kept in this component's
 * own map.
 */
package com.dalvifen.core.domain.di

import kotlin.reflect.KClass
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.crypto.encryption.ZeroProfileEncryptor
import com.dalvifen.core.crypto.keys.BackupKeyGenerator
import com.dalvifen.core.crypto.keys.DeviceKeyGenerator
import com.dalvifen.core.crypto.mnemonic.MnemonicGenerator
import com.dalvifen.core.crypto.mnemonic.ZeroMnemonicGenerator
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.BackupKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStrengthStore
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.core.crypto.storage.JvmBackupKeyStorage
import com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage
import com.dalvifen.core.data.auth.ZeroDeviceKeyStrengthStore
import com.dalvifen.core.data.auth.datasource.DeviceLinkingDataSource
import com.dalvifen.core.data.auth.repository.ZeroAuthRepository
import com.dalvifen.core.data.auth.repository.ZeroDeviceRepository
import com.dalvifen.core.data.auth.repository.ZeroKnownDeviceRepository
import com.dalvifen.core.data.auth.usecase.ZeroGenerateMnemonicUseCase
import com.dalvifen.core.data.auth.usecase.ZeroLoginWithMnemonicUseCase
import com.dalvifen.core.data.auth.usecase.ZeroRegisterAccountUseCase
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.email.datasource.EmailVerificationRemoteDataSource
import com.dalvifen.core.data.email.repository.ZeroEmailVerificationRepository
import com.dalvifen.core.data.kyc.datasource.KycRemoteDataSource
import com.dalvifen.core.data.kyc.repository.ZeroKycRepository
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.domain.app.usecase.GetPrePopulatedFieldValueUseCase
import com.dalvifen.core.domain.auth.repository.AuthRepository
import com.dalvifen.core.domain.auth.repository.DeviceRepository
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import com.dalvifen.core.domain.kyc.repository.KycRepository
import com.dalvifen.core.domain.network.ApiEnvironmentRepository
import com.dalvifen.core.domain.network.ApiUrlProvider
import com.dalvifen.core.domain.session.usecase.GetSessionsByAppUseCase
import com.dalvifen.core.domain.session.usecase.ObserveSessionGroupsUseCase
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.feature.accounts.overview.ProfilesViewModel
import com.dalvifen.feature.accounts.overview.ProfilesViewModel_Entry
import com.dalvifen.feature.apps.apps.AppsViewModel
import com.dalvifen.feature.apps.apps.AppsViewModel_Entry
import com.dalvifen.feature.apps.detail.AppDetailViewModel
import com.dalvifen.feature.apps.detail.AppDetailViewModel_Entry
import com.dalvifen.feature.apps.imageviewer.AppImageViewerViewModel
import com.dalvifen.feature.apps.imageviewer.AppImageViewerViewModel_Entry
import com.dalvifen.feature.devsettings.DeveloperSettingsViewModel
import com.dalvifen.feature.devsettings.DeveloperSettingsViewModel_Entry
import com.dalvifen.feature.devsettings.featureflags.FeatureFlagsViewModel
import com.dalvifen.feature.devsettings.featureflags.FeatureFlagsViewModel_Entry
import com.dalvifen.feature.onboarding.linking.DeviceLinkingCryptoServices
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel_Entry
import com.dalvifen.feature.onboarding.login.LoginViewModel
import com.dalvifen.feature.onboarding.login.LoginViewModel_Entry
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel_Entry
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel_Entry
import com.dalvifen.feature.overview.appdatarequest.AppDataRequestViewModel
import com.dalvifen.feature.overview.appdatarequest.AppDataRequestViewModel_Entry
import com.dalvifen.feature.overview.email.EmailManagementViewModel
import com.dalvifen.feature.overview.email.EmailManagementViewModel_Entry
import com.dalvifen.feature.overview.email.verification.EmailVerificationViewModel
import com.dalvifen.feature.overview.email.verification.EmailVerificationViewModel_Entry
import com.dalvifen.feature.overview.imageviewer.OverviewImageViewerViewModel
import com.dalvifen.feature.overview.imageviewer.OverviewImageViewerViewModel_Entry
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesViewModel
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesViewModel_Entry
import com.dalvifen.feature.overview.overview.OverviewViewModel
import com.dalvifen.feature.overview.overview.OverviewViewModel_Entry
import com.dalvifen.feature.overview.personaldata.PersonalDataViewModel
import com.dalvifen.feature.overview.personaldata.PersonalDataViewModel_Entry
import com.dalvifen.feature.overview.phone.PhoneNumberManagementViewModel
import com.dalvifen.feature.overview.phone.PhoneNumberManagementViewModel_Entry
import com.dalvifen.feature.overview.sessions.activesessions.ActiveSessionsViewModel
import com.dalvifen.feature.overview.sessions.activesessions.ActiveSessionsViewModel_Entry
import com.dalvifen.feature.overview.sessions.detail.SessionDetailViewModel
import com.dalvifen.feature.overview.sessions.detail.SessionDetailViewModel_Entry
import com.dalvifen.feature.overview.settings.SettingsViewModel
import com.dalvifen.feature.overview.settings.SettingsViewModel_Entry
import com.dalvifen.feature.overview.wallet.WalletViewModel
import com.dalvifen.feature.overview.wallet.WalletViewModel_Entry
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent

/**
 * Lets callers write the component type's ::class.create(parent) instead of naming the
 * implementing class. Being inline, the call is replaced by a direct constructor call.
 */
public inline
    fun KClass<ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent>.create(
  parentComponent: ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent,
): ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent =
    InjectScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent)

/**
 * Implements ScopedComponent so that ancestors and this class can treat every level the same way,
 * by casting it and reading its _scoped map. A new instance is needed for each screen component,
 * but the dependencies it resolves mostly outlive it, because they are stored in the profile,
 * account or app-wide maps.
 */
class InjectScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(
  parentComponent: ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent,
) : ScreenComponentFinalProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent), ScopedComponent {
  // Lives exactly as long as this screen component, so the factory cached in it is rebuilt
  // whenever a new screen component is created.
  override val _scoped: LazyMap = LazyMap()

  // Built once per component under its own name string. Each entry wraps a lambda that constructs
  // its view model only when the lambda runs, and `it` in those lambdas is the argument the entry
  // is invoked with. The getters used inside a lambda are therefore also evaluated at that moment,
  // not while the factory is assembled.
  override val diViewModelFactory: DIViewModelFactory
    get() = _scoped.get("com.dalvifen.core.domain.di.DIViewModelFactory") {
      // The size must equal the number of slots assigned below (0 to 21). A larger size leaves a
      // null that makes requireNoNulls throw IllegalArgumentException. A smaller size makes the
      // last assignment throw ArrayIndexOutOfBoundsException.
      val entrys: Array<ViewModelEntry?> = arrayOfNulls<ViewModelEntry>(22)
      entrys[0] = provideProfilesViewModel_EntryViewModelEntryMultibinding(ProfilesViewModel_Entry {
          // Profile and account repositories come from the account component. The user data is the
          // value cached for this profile, so every screen of the same profile sees the same
          // instance.
          ProfilesViewModel(parentComponent.parentComponent.profileRepository, parentComponent.parentComponent.accountRepository, userDataStore, parentComponent.parentComponent.profileComponentManager, userData_accountWithProfile)
      })

      entrys[1] = provideActiveSessionsViewModel_EntryViewModelEntryMultibinding(ActiveSessionsViewModel_Entry {
          // A new ObserveSessionGroupsUseCase is made on each invocation. The session repository
          // is the profile component's, and both the use case and the view model receive that same
          // instance.
          ActiveSessionsViewModel(userData_accountWithProfile, ObserveSessionGroupsUseCase(parentComponent.sessionRepository), dispatcherProvider, parentComponent.sessionRepository)
      })

      entrys[2] = provideAppDetailViewModel_EntryViewModelEntryMultibinding(AppDetailViewModel_Entry {
        AppDetailViewModel(args = it, appsRepository = parentComponent.appsRepository, sessionRepository = parentComponent.sessionRepository, userData = userData_accountWithProfile)
      })

      entrys[3] = provideEmailManagementViewModel_EntryViewModelEntryMultibinding(EmailManagementViewModel_Entry {
          EmailManagementViewModel(userData_accountWithProfile, parentComponent.parentComponent.profileRepository)
      })

      entrys[4] = provideAppDataRequestViewModel_EntryViewModelEntryMultibinding(AppDataRequestViewModel_Entry {
        // The time provider is cached in the app-wide map. The cast throws ClassCastException if
        // that component does not implement ScopedComponent. GetPrePopulatedFieldValueUseCase has
        // no arguments and is created anew for each view model.
        AppDataRequestViewModel(args = it, appsRepository = parentComponent.appsRepository, profileRepository = parentComponent.parentComponent.profileRepository, kycRepository = kycRepository, mfaRepository = parentComponent.parentComponent.mfaRepository, getPrePopulatedFieldValueUseCase = GetPrePopulatedFieldValueUseCase(), dispatcherProvider = dispatcherProvider, timeProvider = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.time.TimeProvider") {
          parentComponent.parentComponent.parentComponent.provideTimeProvider()
        }, userData = userData_accountWithProfile)
      })

      entrys[5] = provideLinkedDevicesViewModel_EntryViewModelEntryMultibinding(LinkedDevicesViewModel_Entry {
          // The concrete known-device repository is cached in the account map, not the app-wide
          // one, because its local data source reads the account's own Room database. The provide
          // adapter runs on every invocation, but it always receives the one cached repository.
          LinkedDevicesViewModel(deviceRepository, parentComponent.parentComponent.provideZeroKnownDeviceRepositoryKnownDeviceRepository((parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroKnownDeviceRepository") {
            ZeroKnownDeviceRepository(deviceLinkingDataSource, (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.KnownDeviceLocalDataSource") {
              parentComponent.parentComponent.provideKnownDeviceLocalDataSource(dalviFenRoomDatabase, dispatcherProvider)
            }, dispatcherProvider)
          }), deviceKeyStorage)
      })

      entrys[6] = provideOverviewImageViewerViewModel_EntryViewModelEntryMultibinding(OverviewImageViewerViewModel_Entry {
        OverviewImageViewerViewModel(args = it, profileRepository = parentComponent.parentComponent.profileRepository)
      })

      entrys[7] = provideDeveloperSettingsViewModel_EntryViewModelEntryMultibinding(DeveloperSettingsViewModel_Entry {
          DeveloperSettingsViewModel(apiEnvironmentRepository, userDataStore)
      })

      entrys[8] = providePersonalDataViewModel_EntryViewModelEntryMultibinding(PersonalDataViewModel_Entry {
          PersonalDataViewModel(userData_accountWithProfile, parentComponent.parentComponent.profileRepository)
      })

      entrys[9] = provideFeatureFlagsViewModel_EntryViewModelEntryMultibinding(FeatureFlagsViewModel_Entry {
          FeatureFlagsViewModel(featureFlagManager)
      })

      entrys[10] = provideWalletViewModel_EntryViewModelEntryMultibinding(WalletViewModel_Entry {
          WalletViewModel(userData_accountWithProfile, parentComponent.parentComponent.profileRepository, dispatcherProvider, parentComponent.cardRepository)
      })

      entrys[11] = provideAppImageViewerViewModel_EntryViewModelEntryMultibinding(AppImageViewerViewModel_Entry {
        AppImageViewerViewModel(args = it, appsRepository = parentComponent.appsRepository, userData = userData_accountWithProfile)
      })

      entrys[12] = provideSettingsViewModel_EntryViewModelEntryMultibinding(SettingsViewModel_Entry {
          SettingsViewModel(parentComponent.parentComponent.parentComponent.userStateMonitor, dispatcherProvider, parentComponent.parentComponent.parentComponent.appInfo, parentComponent.parentComponent.parentComponent.themeRepository)
      })

      entrys[13] = provideEmailVerificationViewModel_EntryViewModelEntryMultibinding(EmailVerificationViewModel_Entry {
        // Here the bound interface value is cached, under the interface name, unlike the
        // known-device case where the concrete class is cached. The email local data source shares
        // the account database and pending-change writer with the KYC repository.
        EmailVerificationViewModel(args = it, repository = (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.email.repository.EmailVerificationRepository") {
          parentComponent.parentComponent.bindEmailVerificationRepository(ZeroEmailVerificationRepository(EmailVerificationRemoteDataSource(httpClient), (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.user.datasource.EmailLocalDataSource") {
            parentComponent.parentComponent.provideEmailLocalDataSource(dalviFenRoomDatabase, pendingChangeWriteSource)
          }, transactionManager))
        }, userData = userData_accountWithProfile)
      })

      entrys[14] = provideOverviewViewModel_EntryViewModelEntryMultibinding(OverviewViewModel_Entry {
        // Unlike most overview screens, this view model receives no user data. It gets the QR
        // parser from the app-wide component and the sync engine from the account component.
        OverviewViewModel(args = it, dispatcherProvider = dispatcherProvider, qrCodeParser = parentComponent.parentComponent.parentComponent.qrCodeParser, profileRepository = parentComponent.parentComponent.profileRepository, kycRepository = kycRepository, featureFlagManager = featureFlagManager, syncEngine = parentComponent.parentComponent.syncEngine)
      })

      entrys[15] = providePhoneNumberManagementViewModel_EntryViewModelEntryMultibinding(PhoneNumberManagementViewModel_Entry {
          PhoneNumberManagementViewModel(args = it, userData_accountWithProfile, parentComponent.parentComponent.profileRepository)
      })

      entrys[16] = provideSessionDetailViewModel_EntryViewModelEntryMultibinding(SessionDetailViewModel_Entry {
        // A fresh GetSessionsByAppUseCase wraps the same profile-level session repository that is
        // also passed directly.
        SessionDetailViewModel(args = it, userData = userData_accountWithProfile, getSessionsByAppUseCase = GetSessionsByAppUseCase(parentComponent.sessionRepository), sessionRepository = parentComponent.sessionRepository)
      })

      entrys[17] = provideAppsViewModel_EntryViewModelEntryMultibinding(AppsViewModel_Entry {
          AppsViewModel(userData_accountWithProfile, parentComponent.appsRepository)
      })

      // From slot 18 onward the multibinding helpers are called on the app-wide component rather
      // than on this class. These four onboarding view models also take the app-wide
      // accountComponentManager, but they are still part of this factory's set.
      entrys[18] = parentComponent.parentComponent.parentComponent.provideProfileSetupViewModel_EntryViewModelEntryMultibinding(ProfileSetupViewModel_Entry {
        ProfileSetupViewModel(args = it, userDataStore = userDataStore, dispatcherProvider = dispatcherProvider, parentComponent.parentComponent.parentComponent.accountComponentManager)
      })

      entrys[19] = parentComponent.parentComponent.parentComponent.provideDeviceLinkingViewModel_EntryViewModelEntryMultibinding(DeviceLinkingViewModel_Entry {
        // The profile encryptor is cached as its concrete class in the app-wide map and adapted to
        // the interface on each invocation. The device key services are the same instances that
        // the login and registration use cases use.
        DeviceLinkingViewModel(it, cryptoServices = DeviceLinkingCryptoServices(deviceKeyGenerator = deviceKeyGenerator, deviceKeyStorage = deviceKeyStorage, deviceKeyStrengthStore = deviceKeyStrengthStore, messageSigner = messageSigner, profileEncryptor = parentComponent.parentComponent.parentComponent.provideZeroProfileEncryptorProfileEncryptor((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.encryption.ZeroProfileEncryptor") {
          ZeroProfileEncryptor()
        })), deviceRepository = deviceRepository, authRepository = authRepository, userDataStore = userDataStore, dispatcherProvider = dispatcherProvider, json = json, accountComponentManager = parentComponent.parentComponent.parentComponent.accountComponentManager)
      })

      entrys[20] = parentComponent.parentComponent.parentComponent.provideLoginViewModel_EntryViewModelEntryMultibinding(LoginViewModel_Entry {
          // The login use case is cached in the app-wide map, so every login view model shares one
          // instance, built from the same key generators, storages, signer and user data store as
          // the rest of this class.
          LoginViewModel(parentComponent.parentComponent.parentComponent.provideZeroLoginWithMnemonicUseCaseLoginWithMnemonicUseCase((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroLoginWithMnemonicUseCase") {
            ZeroLoginWithMnemonicUseCase(mnemonicGenerator = mnemonicGenerator, backupKeyGenerator = backupKeyGenerator, deviceKeyGenerator = deviceKeyGenerator, deviceKeyStorage = deviceKeyStorage, deviceKeyStrengthStore = deviceKeyStrengthStore, backupKeyStorage = backupKeyStorage, authRepository = authRepository, messageSigner = messageSigner, userDataStore = userDataStore)
          }), dispatcherProvider)
      })

      entrys[21] = parentComponent.parentComponent.parentComponent.provideRegistrationViewModel_EntryViewModelEntryMultibinding(RegistrationViewModel_Entry {
          // Both registration use cases are cached app-wide and share the single cached mnemonic
          // generator, which also feeds the backup key generator.
          RegistrationViewModel(parentComponent.parentComponent.parentComponent.provideZeroGenerateMnemonicUseCaseGenerateMnemonicUseCase((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroGenerateMnemonicUseCase") {
            ZeroGenerateMnemonicUseCase(mnemonicGenerator)
          }), parentComponent.parentComponent.parentComponent.provideZeroRegisterAccountUseCaseRegisterAccountUseCase((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroRegisterAccountUseCase") {
            ZeroRegisterAccountUseCase(mnemonicGenerator = mnemonicGenerator, backupKeyGenerator = backupKeyGenerator, deviceKeyGenerator = deviceKeyGenerator, deviceKeyStorage = deviceKeyStorage, deviceKeyStrengthStore = deviceKeyStrengthStore, backupKeyStorage = backupKeyStorage, authRepository = authRepository, userDataStore = userDataStore)
          }), dispatcherProvider)
      })

      // Every slot above is filled, so no entry is null here.
      DIViewModelFactory(setOf(*entrys.requireNoNulls()))
    }

  // Resolving this for the first time cascades: the proto store is built from the app coroutine
  // scope, storage paths, a cached JVM auth token storage, JSON, device key storage and key
  // strength store, each created on demand in the app-wide map. Later accesses return the cached
  // store.
  private val userDataStore: UserDataStore
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.user.`data`.UserDataStore") {
      parentComponent.parentComponent.parentComponent.provideUserDataStore((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.user.`data`.ProtoUserDataStore") {
        parentComponent.parentComponent.parentComponent.provideProtoUserDataStore(parentComponent.parentComponent.parentComponent.applicationCoroutineScope, storagePathProvider, parentComponent.parentComponent.parentComponent.provideJvmAuthTokenStorageAuthTokenStorage((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmAuthTokenStorage") {
          JvmAuthTokenStorage(dispatcherProvider)
        }), json, deviceKeyStorage, deviceKeyStrengthStore)
      })
    }

  // One instance supplies file locations to the user data store, the key-strength and feature-flag
  // proto stores, and the API environment repository.
  private val storagePathProvider: StoragePathProvider
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.StoragePathProvider") {
      parentComponent.parentComponent.parentComponent.provideStoragePathProvider()
    }

  // Shared by storages, repositories and view models alike, so replacing it here changes the
  // threads they all use.
  private val dispatcherProvider: DispatcherProvider
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.DispatcherProvider") {
      parentComponent.parentComponent.parentComponent.provideDispatcherProvider()
    }

  // Shared by the user data store, response handler, API environment repository and device linking
  // view model, so they all use the same serialization settings.
  private val json: Json
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("kotlinx.serialization.json.Json") {
      parentComponent.parentComponent.parentComponent.provideJson()
    }

  // The concrete JVM storage is cached once app-wide. The adapter call runs on every access of
  // this getter, but it is always handed that same cached storage.
  private val deviceKeyStorage: DeviceKeyStorage
    get() = parentComponent.parentComponent.parentComponent.provideJvmDeviceKeyStorageDeviceKeyStorage((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage") {
      JvmDeviceKeyStorage(dispatcherProvider)
    })

  // The proto store key includes its generic payload type, which keeps it apart from the
  // feature-flag proto store of the same raw type.
  private val deviceKeyStrengthStore: DeviceKeyStrengthStore
    get() = parentComponent.parentComponent.parentComponent.provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.ZeroDeviceKeyStrengthStore") {
      ZeroDeviceKeyStrengthStore((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.auth.DeviceKeyStrengthPayload>") {
        parentComponent.parentComponent.parentComponent.provideDeviceKeyStrengthProtoStore(parentComponent.parentComponent.parentComponent.applicationCoroutineScope, storagePathProvider)
      })
    })

  // require throws IllegalArgumentException unless the profile component implements
  // ScopedComponent, which the following cast needs. The value is cached per profile component and
  // built from the account's user data plus this profile's id. Two screens of one profile
  // therefore share it, while different profiles get separate values.
  private val userData_accountWithProfile: UserData.AccountWithProfile
    get() {
      require(value = parentComponent is ScopedComponent)
      return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.user.`data`.UserData.AccountWithProfile") {
        parentComponent.provideAccountWithProfileUserData(parentComponent.parentComponent.userData, parentComponent.profileId)
      }
    }

  // Cached in the account map because the profile local data source is tied to the account
  // database. The remote side uses the authenticated client, the two workflow configuration
  // providers cached app-wide, and the shared response handler.
  private val kycRepository: KycRepository
    get() = (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.kyc.repository.KycRepository") {
      parentComponent.parentComponent.bindKycRepository(ZeroKycRepository(KycRemoteDataSource(httpClient, (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.kyc.config.DiditWorkflowIdProvider") {
        parentComponent.parentComponent.parentComponent.provideDiditWorkflowIdProvider()
      }, (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.kyc.config.DiditCallbackUrlProvider") {
        parentComponent.parentComponent.parentComponent.provideDiditCallbackUrlProvider()
      }, responseHandler), (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.profile.datasource.ProfileLocalDataSource") {
        parentComponent.parentComponent.provideProfileLocalDataSource(dalviFenRoomDatabase, pendingChangeWriteSource)
      }, transactionManager, dispatcherProvider))
    }

  // The key carries the qualifier prefix, so this client and the unauthenticated one are cached
  // separately despite having the same type. Token refresh requests go through a data source built
  // on the unauthenticated client. The refresh manager also needs the user data store, device
  // keys, key strength, auth repository and signer.
  private val httpClient: HttpClient
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("@AuthenticatedHttpClientio.ktor.client.HttpClient") {
      parentComponent.parentComponent.parentComponent.provideAuthenticatedHttpClient(apiUrlProvider, (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.TokenRefreshManager") {
        parentComponent.parentComponent.parentComponent.provideTokenRefreshManager(userDataStore, (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.auth.TokenRefreshRepository") {
          parentComponent.parentComponent.parentComponent.provideTokenRefreshRepository((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.TokenRefreshDataSource") {
            parentComponent.parentComponent.parentComponent.provideTokenRefreshDataSource(unauthenticatedHttpClient, responseHandler)
          })
        }, deviceKeyStorage, deviceKeyStrengthStore, authRepository, messageSigner)
      }, parentComponent.parentComponent.parentComponent.appInfo)
    }

  // Built from app info and the same environment repository that the developer settings view model
  // receives, so both read one shared instance.
  private val apiUrlProvider: ApiUrlProvider
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiUrlProvider") {
      parentComponent.parentComponent.parentComponent.provideApiUrlProvider(parentComponent.parentComponent.parentComponent.appInfo, apiEnvironmentRepository)
    }

  private val apiEnvironmentRepository: ApiEnvironmentRepository
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiEnvironmentRepository") {
      parentComponent.parentComponent.parentComponent.provideApiEnvironmentRepository(storagePathProvider, json, dispatcherProvider)
    }

  // Used for auth, token refresh and device linking calls, and cached under its own qualified key.
  private val unauthenticatedHttpClient: HttpClient
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("@UnauthenticatedHttpClientio.ktor.client.HttpClient") {
      parentComponent.parentComponent.parentComponent.provideUnauthenticatedHttpClient(apiUrlProvider, parentComponent.parentComponent.parentComponent.appInfo)
    }

  // Wraps the shared JSON instance and is reused by every remote data source built here.
  private val responseHandler: ResponseHandler
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.network.ResponseHandler") {
      parentComponent.parentComponent.parentComponent.provideResponseHandler(json)
    }

  // The concrete repository and its data source are cached app-wide, and the data source uses the
  // unauthenticated client. The interface adapter runs on each access.
  private val authRepository: AuthRepository
    get() = parentComponent.parentComponent.parentComponent.provideZeroAuthRepositoryAuthRepository((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroAuthRepository") {
      ZeroAuthRepository((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.AuthDataSource") {
        parentComponent.parentComponent.parentComponent.provideAuthDataSource(unauthenticatedHttpClient, responseHandler)
      })
    })

  // A single cached signer backs token refresh, device linking and login.
  private val messageSigner: MessageSigner
    get() = parentComponent.parentComponent.parentComponent.provideZeroMessageSignerMessageSigner((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.signing.ZeroMessageSigner") {
      ZeroMessageSigner()
    })

  // Cached in the account map and built from the account's user data, so each account component
  // opens its own database. The builder factory is shared app-wide.
  private val dalviFenRoomDatabase: DalviFenRoomDatabase
    get() = (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.room.DalviFenRoomDatabase") {
      parentComponent.parentComponent.provideRoomDatabase((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.room.PlatformRoomDatabaseBuilderFactory") {
        parentComponent.parentComponent.parentComponent.providePlatformRoomDatabaseBuilderFactory()
      }, parentComponent.parentComponent.userData)
    }

  // Depends on the account database, so it shares that database's account-level lifetime.
  private val pendingChangeWriteSource: PendingChangeWriteSource
    get() = (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.PendingChangeWriteSource") {
      parentComponent.parentComponent.providePendingChangeWriteSource(dalviFenRoomDatabase)
    }

  // Wraps the same account database, so the email and KYC repositories built here run transactions
  // against one database.
  private val transactionManager: TransactionManager
    get() = (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.TransactionManager") {
      parentComponent.parentComponent.provideTransactionManager(dalviFenRoomDatabase, dispatcherProvider)
    }

  // Shares the cached device linking data source with the known-device repository.
  private val deviceRepository: DeviceRepository
    get() = parentComponent.parentComponent.parentComponent.provideZeroDeviceRepositoryDeviceRepository((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroDeviceRepository") {
      ZeroDeviceRepository(deviceLinkingDataSource)
    })

  private val deviceLinkingDataSource: DeviceLinkingDataSource
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.DeviceLinkingDataSource") {
      // Receives both HTTP clients and the response handler, so it can make calls with or without
      // authentication.
      parentComponent.parentComponent.parentComponent.provideDeviceLinkingDataSource(httpClient, unauthenticatedHttpClient, responseHandler)
    }

  private val featureFlagManager: FeatureFlagManager
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.featureflag.FeatureFlagManager") {
      // Resolving this for the first time builds the override proto store, the override store and
      // the manager in turn, all cached app-wide. The overview and feature flags screens get the
      // same manager.
      parentComponent.parentComponent.parentComponent.provideFeatureFlagManager((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.featureflag.ZeroFeatureFlagManager") {
        parentComponent.parentComponent.parentComponent.provideZeroFeatureFlagManager(parentComponent.parentComponent.parentComponent.applicationCoroutineScope, parentComponent.parentComponent.parentComponent.appInfo, (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore") {
          parentComponent.parentComponent.parentComponent.provideFeatureFlagOverrideStore((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.featureflag.store.FeatureFlagOverridesPayload>") {
            parentComponent.parentComponent.parentComponent.provideFeatureFlagProtoStore(parentComponent.parentComponent.parentComponent.applicationCoroutineScope, storagePathProvider)
          })
        })
      })
    }

  private val deviceKeyGenerator: DeviceKeyGenerator
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.keys.DeviceKeyGenerator") {
      parentComponent.parentComponent.parentComponent.provideDeviceKeyGenerator()
    }

  private val mnemonicGenerator: MnemonicGenerator
    get() = parentComponent.parentComponent.parentComponent.provideZeroMnemonicGeneratorMnemonicGenerator((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.mnemonic.ZeroMnemonicGenerator") {
      ZeroMnemonicGenerator()
    })

  private val backupKeyGenerator: BackupKeyGenerator
    get() = (parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.keys.BackupKeyGenerator") {
      // Built on the single cached mnemonic generator that the login and registration use cases
      // also receive.
      parentComponent.parentComponent.parentComponent.provideBackupKeyGenerator(mnemonicGenerator)
    }

  // The concrete JVM storage is cached once app-wide, and the adapter call runs on every access.
  private val backupKeyStorage: BackupKeyStorage
    get() = parentComponent.parentComponent.parentComponent.provideJvmBackupKeyStorageBackupKeyStorage((parentComponent.parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmBackupKeyStorage") {
      JvmBackupKeyStorage(dispatcherProvider)
    })
}
