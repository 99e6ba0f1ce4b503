/*
 * Assembles the application-wide dependency graph for the JVM build with kotlin-inject, merging in
 * AppScope contributions through kotlin-inject-anvil. The abstract component implements both
 * JvmApplicationComponent and the merged interface, and each override here forwards to the merged
 * interface's body while carrying the @Provides, scope and qualifier annotations kotlin-inject
 * reads. Bindings marked @SingleIn(AppScope) are built once per component instance and shared;
 * unmarked ones are resolved again at each injection. Data flows in chains: storage paths, Json
 * and dispatchers feed the API environment and URL providers, which feed two qualified HTTP
 * clients, which feed data sources, repositories and the token refresh manager. The top-level
 * create extension lets callers build the graph starting from JvmApplicationComponent's class.
 */
package com.dalvifen.dalvifen

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.common.di.ApplicationScope
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.crypto.backup.BackupAuthHashGenerator
import com.dalvifen.core.crypto.backup.ZeroBackupAuthHashGenerator
import com.dalvifen.core.crypto.encryption.BackupContentEncryptor
import com.dalvifen.core.crypto.encryption.JvmBackupContentEncryptor
import com.dalvifen.core.crypto.encryption.KeySealer
import com.dalvifen.core.crypto.encryption.ProfileEncryptor
import com.dalvifen.core.crypto.encryption.ZeroKeySealer
import com.dalvifen.core.crypto.encryption.ZeroProfileEncryptor
import com.dalvifen.core.crypto.keys.BackupKeyGenerator
import com.dalvifen.core.crypto.keys.DeviceKeyGenerator
import com.dalvifen.core.crypto.mfa.MfaCodeGenerator
import com.dalvifen.core.crypto.mfa.ZeroMfaCodeGenerator
import com.dalvifen.core.crypto.mnemonic.MnemonicGenerator
import com.dalvifen.core.crypto.mnemonic.ZeroMnemonicGenerator
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.AuthTokenStorage
import com.dalvifen.core.crypto.storage.BackupKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStrengthStore
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.core.crypto.storage.JvmBackupKeyStorage
import com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage
import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.data.account.di.DalviFenComponentManager
import com.dalvifen.core.data.auth.DeviceKeyStrengthPayload
import com.dalvifen.core.data.auth.TokenRefreshManager
import com.dalvifen.core.data.auth.ZeroDeviceKeyStrengthStore
import com.dalvifen.core.data.auth.datasource.AuthDataSource
import com.dalvifen.core.data.auth.datasource.DeviceLinkingDataSource
import com.dalvifen.core.data.auth.datasource.TokenRefreshDataSource
import com.dalvifen.core.data.auth.repository.ZeroAuthRepository
import com.dalvifen.core.data.auth.repository.ZeroDeviceRepository
import com.dalvifen.core.data.auth.usecase.ZeroGenerateMnemonicUseCase
import com.dalvifen.core.data.auth.usecase.ZeroLoginWithDeviceKeyUseCase
import com.dalvifen.core.data.auth.usecase.ZeroLoginWithMnemonicUseCase
import com.dalvifen.core.data.auth.usecase.ZeroRegisterAccountUseCase
import com.dalvifen.core.data.db.room.PlatformRoomDatabaseBuilderFactory
import com.dalvifen.core.data.deeplink.ZeroDeepLinkEvents
import com.dalvifen.core.data.di.AuthenticatedHttpClient
import com.dalvifen.core.data.di.UnauthenticatedHttpClient
import com.dalvifen.core.data.featureflag.ZeroFeatureFlagManager
import com.dalvifen.core.data.featureflag.store.FeatureFlagOverridesPayload
import com.dalvifen.core.data.file.FileReader
import com.dalvifen.core.data.file.FileWriter
import com.dalvifen.core.data.kyc.config.DiditCallbackUrlProvider
import com.dalvifen.core.data.kyc.config.DiditWorkflowIdProvider
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.data.theme.ThemePreferencesPayload
import com.dalvifen.core.data.user.data.ProtoUserDataStore
import com.dalvifen.core.data.user.state.ZeroUserStateMonitor
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.auth.repository.AuthRepository
import com.dalvifen.core.domain.auth.repository.DeviceRepository
import com.dalvifen.core.domain.auth.usecase.GenerateMnemonicUseCase
import com.dalvifen.core.domain.auth.usecase.LoginWithDeviceKeyUseCase
import com.dalvifen.core.domain.auth.usecase.LoginWithMnemonicUseCase
import com.dalvifen.core.domain.auth.usecase.RegisterAccountUseCase
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.featureflag.FeatureFlagManager
import com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore
import com.dalvifen.core.domain.featureflag.FeatureFlagProvider
import com.dalvifen.core.domain.network.ApiEnvironmentRepository
import com.dalvifen.core.domain.network.ApiUrlProvider
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.core.domain.user.state.UserStateMonitor
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel_Entry
import com.dalvifen.feature.onboarding.login.LoginViewModel_Entry
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel_Entry
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel_Entry
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import me.tatarka.inject.annotations.Component
import me.tatarka.inject.annotations.IntoSet
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.MergeComponent
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn
import software.amazon.lastmile.kotlin.inject.anvil.internal.Origin
import kotlin.reflect.KClass

// Every provider delegates to the default implementation contributed through the merged interface.
@Origin(value = JvmApplicationComponent::class)
@Component
@MergeComponent(
    AppScope::class, 
    exclude = [], 
)
@SingleIn(scope = AppScope::class)
abstract class KotlinInjectJvmApplicationComponent(): JvmApplicationComponent(), KotlinInjectJvmApplicationComponentMerged {
  override fun create(userData: UserData): AccountComponent =
      super<KotlinInjectJvmApplicationComponentMerged>.create(userData)

  /**
   * Needs no inputs and is cached, so every class that asks for a DeviceKeyGenerator receives the
   * same instance for the life of the component.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDeviceKeyGenerator(): DeviceKeyGenerator =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDeviceKeyGenerator()

  /**
   * The MnemonicGenerator argument resolves through the unscoped ZeroMnemonicGenerator binding
   * further down; because this result is cached, the backup key generator is built once and keeps
   * the mnemonic generator it received at that moment.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideBackupKeyGenerator(mnemonicGenerator: MnemonicGenerator): BackupKeyGenerator =
      super<KotlinInjectJvmApplicationComponentMerged>.provideBackupKeyGenerator(mnemonicGenerator)

  /**
   * Exposes ZeroUserStateMonitor under its interface and caches the result, so all consumers of
   * UserStateMonitor share a single monitor object.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideUserStateMonitor(impl: ZeroUserStateMonitor): UserStateMonitor =
      super<KotlinInjectJvmApplicationComponentMerged>.provideUserStateMonitor(impl)

  /**
   * Unscoped interface binding: each injection resolves ZeroMessageSigner again, so whether
   * signers are shared depends on how ZeroMessageSigner itself is scoped. TokenRefreshManager
   * receives its signer through this binding.
   */
  @Provides
  override fun provideZeroMessageSignerMessageSigner(zeroMessageSigner: ZeroMessageSigner): MessageSigner =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroMessageSignerMessageSigner(zeroMessageSigner)

  /**
   * Unscoped, so this binding adds no caching; it only maps the DeviceRepository interface onto
   * ZeroDeviceRepository.
   */
  @Provides
  override fun provideZeroDeviceRepositoryDeviceRepository(
      zeroDeviceRepository: ZeroDeviceRepository, 
  ): DeviceRepository =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroDeviceRepositoryDeviceRepository(zeroDeviceRepository)

  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideThemeProtoStore(
      @ApplicationScope scope: CoroutineScope, 
      storage: StoragePathProvider, 
  ): ProtoStore<ThemePreferencesPayload> =
      super<KotlinInjectJvmApplicationComponentMerged>.provideThemeProtoStore(scope, storage)

  /**
   * Both this repository and the theme store it wraps are cached, so every ThemeRepository user
   * works against the same single store.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideThemeRepository(store: ProtoStore<ThemePreferencesPayload>): ThemeRepository =
      super<KotlinInjectJvmApplicationComponentMerged>.provideThemeRepository(store)

  /**
   * Unscoped mapping of BackupAuthHashGenerator to ZeroBackupAuthHashGenerator; any sharing comes
   * from the implementation's own scope.
   */
  @Provides
  override fun provideZeroBackupAuthHashGeneratorBackupAuthHashGenerator(
      zeroBackupAuthHashGenerator: ZeroBackupAuthHashGenerator, 
  ): BackupAuthHashGenerator =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroBackupAuthHashGeneratorBackupAuthHashGenerator(
          zeroBackupAuthHashGenerator,
      )

  /**
   * Second ProtoStore, keyed by FeatureFlagOverridesPayload; it persists flag overrides under a
   * path from StoragePathProvider and runs on the application scope.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFeatureFlagProtoStore(
      @ApplicationScope scope: CoroutineScope, 
      storage: StoragePathProvider, 
  ): ProtoStore<FeatureFlagOverridesPayload> =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFeatureFlagProtoStore(scope, storage)

  /**
   * Wraps the override ProtoStore; caching keeps exactly one override store between the persisted
   * data and ZeroFeatureFlagManager.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFeatureFlagOverrideStore(
      store: ProtoStore<FeatureFlagOverridesPayload>, 
  ): FeatureFlagOverrideStore =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFeatureFlagOverrideStore(store)

  /**
   * Bound under its concrete type so the two interface bindings below can both depend on it; since
   * it is cached, FeatureFlagProvider and FeatureFlagManager are both built from the same manager
   * instance, which combines AppInfo with the stored overrides.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideZeroFeatureFlagManager(
      @ApplicationScope scope: CoroutineScope, 
      appInfo: AppInfo, 
      overrideStore: FeatureFlagOverrideStore, 
  ): ZeroFeatureFlagManager =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroFeatureFlagManager(scope, appInfo, overrideStore)

  /**
   * Read-side view built from the single ZeroFeatureFlagManager; cached so it is created once.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFeatureFlagProvider(manager: ZeroFeatureFlagManager): FeatureFlagProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFeatureFlagProvider(manager)

  /**
   * Management view over that same cached manager instance that FeatureFlagProvider is built from.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFeatureFlagManager(manager: ZeroFeatureFlagManager): FeatureFlagManager =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFeatureFlagManager(manager)

  /**
   * Unscoped mapping of ProfileEncryptor to ZeroProfileEncryptor.
   */
  @Provides
  override fun provideZeroProfileEncryptorProfileEncryptor(
      zeroProfileEncryptor: ZeroProfileEncryptor, 
  ): ProfileEncryptor =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroProfileEncryptorProfileEncryptor(zeroProfileEncryptor)

  /**
   * Third ProtoStore, keyed by DeviceKeyStrengthPayload; cached and tied to the application scope
   * like the theme and flag stores.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDeviceKeyStrengthProtoStore(
      @ApplicationScope scope: CoroutineScope, 
      storage: StoragePathProvider, 
  ): ProtoStore<DeviceKeyStrengthPayload> =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDeviceKeyStrengthProtoStore(scope, storage)

  /**
   * Takes no inputs and is unscoped, so each request for AccountComponent.Factory calls the merged
   * interface's body again.
   */
  @Provides
  override fun provideAccountComponentFactory(): AccountComponent.Factory =
      super<KotlinInjectJvmApplicationComponentMerged>.provideAccountComponentFactory()

  /**
   * Unscoped mapping of GenerateMnemonicUseCase to ZeroGenerateMnemonicUseCase.
   */
  @Provides
  override fun provideZeroGenerateMnemonicUseCaseGenerateMnemonicUseCase(
      zeroGenerateMnemonicUseCase: ZeroGenerateMnemonicUseCase, 
  ): GenerateMnemonicUseCase =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroGenerateMnemonicUseCaseGenerateMnemonicUseCase(
          zeroGenerateMnemonicUseCase,
      )

  /**
   * Unscoped; both TokenRefreshManager and ProtoUserDataStore receive their DeviceKeyStrengthStore
   * through this mapping.
   */
  @Provides
  override fun provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore(
      zeroDeviceKeyStrengthStore: ZeroDeviceKeyStrengthStore, 
  ): DeviceKeyStrengthStore =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore(
          zeroDeviceKeyStrengthStore,
      )

  /**
   * Unscoped mapping of MfaCodeGenerator to ZeroMfaCodeGenerator.
   */
  @Provides
  override fun provideZeroMfaCodeGeneratorMfaCodeGenerator(
      zeroMfaCodeGenerator: ZeroMfaCodeGenerator, 
  ): MfaCodeGenerator =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroMfaCodeGeneratorMfaCodeGenerator(zeroMfaCodeGenerator)

  /**
   * Cached, so the whole application shares one AccountComponentManager backed by
   * DalviFenComponentManager.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideAccountComponentManager(impl: DalviFenComponentManager): AccountComponentManager =
      super<KotlinInjectJvmApplicationComponentMerged>.provideAccountComponentManager(impl)

  /**
   * Selects the JVM storage for device keys; TokenRefreshManager and ProtoUserDataStore both take
   * DeviceKeyStorage from here.
   */
  @Provides
  override fun provideJvmDeviceKeyStorageDeviceKeyStorage(
      jvmDeviceKeyStorage: JvmDeviceKeyStorage, 
  ): DeviceKeyStorage =
      super<KotlinInjectJvmApplicationComponentMerged>.provideJvmDeviceKeyStorageDeviceKeyStorage(jvmDeviceKeyStorage)

  /**
   * Unscoped mapping; whether senders and listeners of deep link events see one object depends on
   * ZeroDeepLinkEvents' own scope.
   */
  @Provides
  override fun provideZeroDeepLinkEventsDeepLinkEvents(zeroDeepLinkEvents: ZeroDeepLinkEvents): DeepLinkEvents =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroDeepLinkEventsDeepLinkEvents(zeroDeepLinkEvents)

  /**
   * Unscoped mapping of LoginWithDeviceKeyUseCase to ZeroLoginWithDeviceKeyUseCase.
   */
  @Provides
  override fun provideZeroLoginWithDeviceKeyUseCaseLoginWithDeviceKeyUseCase(
      zeroLoginWithDeviceKeyUseCase: ZeroLoginWithDeviceKeyUseCase, 
  ): LoginWithDeviceKeyUseCase =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroLoginWithDeviceKeyUseCaseLoginWithDeviceKeyUseCase(
          zeroLoginWithDeviceKeyUseCase,
      )

  /**
   * No inputs and cached, so one QrCodeParser serves the whole application.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideQrCodeParser(): QrCodeParser =
      super<KotlinInjectJvmApplicationComponentMerged>.provideQrCodeParser()

  /**
   * First link of the networking chain: it combines the storage path, the shared Json instance and
   * the dispatchers, and its result feeds ApiUrlProvider.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideApiEnvironmentRepository(
      storage: StoragePathProvider, 
      json: Json, 
      dispatcherProvider: DispatcherProvider, 
  ): ApiEnvironmentRepository =
      super<KotlinInjectJvmApplicationComponentMerged>.provideApiEnvironmentRepository(storage, json, dispatcherProvider)

  /**
   * Combines AppInfo with the environment repository; both HTTP clients take their URLs from this
   * single cached provider.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideApiUrlProvider(
      appInfo: AppInfo, 
      environmentRepository: ApiEnvironmentRepository, 
  ): ApiUrlProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideApiUrlProvider(appInfo, environmentRepository)

  /**
   * The qualifier separates this client from the authenticated one, since both are HttpClient; a
   * parameter of plain HttpClient would match neither. TokenRefreshDataSource, AuthDataSource and
   * DeviceLinkingDataSource request it.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  @UnauthenticatedHttpClient
  override fun provideUnauthenticatedHttpClient(
      urlProvider: ApiUrlProvider, 
      appInfo: AppInfo, 
  ): HttpClient =
      super<KotlinInjectJvmApplicationComponentMerged>.provideUnauthenticatedHttpClient(urlProvider, appInfo)

  /**
   * End of the longest chain: it needs TokenRefreshManager, which needs TokenRefreshRepository,
   * which needs TokenRefreshDataSource, which uses the unauthenticated client. Only
   * DeviceLinkingDataSource requests this client here.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  @AuthenticatedHttpClient
  override fun provideAuthenticatedHttpClient(
      urlProvider: ApiUrlProvider, 
      tokenRefreshManager: TokenRefreshManager, 
      appInfo: AppInfo, 
  ): HttpClient =
      super<KotlinInjectJvmApplicationComponentMerged>.provideAuthenticatedHttpClient(
          urlProvider,
          tokenRefreshManager,
          appInfo,
      )

  /**
   * A single Json instance is shared by ResponseHandler, ApiEnvironmentRepository and
   * ProtoUserDataStore.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideJson(): Json =
      super<KotlinInjectJvmApplicationComponentMerged>.provideJson()

  /**
   * Cached handler built on the shared Json; every data source in this component that needs a
   * ResponseHandler receives this one.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideResponseHandler(json: Json): ResponseHandler =
      super<KotlinInjectJvmApplicationComponentMerged>.provideResponseHandler(json)

  /**
   * Must take the unauthenticated client: the authenticated client depends on TokenRefreshManager,
   * which reaches back to this data source, so asking for the authenticated client here would form
   * a cycle that kotlin-inject cannot build.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideTokenRefreshDataSource(
      @UnauthenticatedHttpClient httpClient: HttpClient, 
      responseHandler: ResponseHandler, 
  ): TokenRefreshDataSource =
      super<KotlinInjectJvmApplicationComponentMerged>.provideTokenRefreshDataSource(httpClient, responseHandler)

  /**
   * Cached repository over the refresh data source; TokenRefreshManager is its consumer in this
   * component.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideTokenRefreshRepository(dataSource: TokenRefreshDataSource): TokenRefreshRepository =
      super<KotlinInjectJvmApplicationComponentMerged>.provideTokenRefreshRepository(dataSource)

  /**
   * Every one of the six inputs resolves from a binding here: ProtoUserDataStore via
   * UserDataStore, the cached refresh repository, JvmDeviceKeyStorage, ZeroDeviceKeyStrengthStore,
   * ZeroAuthRepository and ZeroMessageSigner. Caching means the authenticated client and any other
   * user share one refresh manager.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideTokenRefreshManager(
      userDataStore: UserDataStore, 
      tokenRefreshRepository: TokenRefreshRepository, 
      deviceKeyStorage: DeviceKeyStorage, 
      deviceKeyStrengthStore: DeviceKeyStrengthStore, 
      authRepository: AuthRepository, 
      messageSigner: MessageSigner, 
  ): TokenRefreshManager =
      super<KotlinInjectJvmApplicationComponentMerged>.provideTokenRefreshManager(
          userDataStore,
          tokenRefreshRepository,
          deviceKeyStorage,
          deviceKeyStrengthStore,
          authRepository,
          messageSigner,
      )

  @Provides
  @SingleIn(scope = AppScope::class)
  @ApplicationScope
  override fun provideApplicationCoroutineScope(dispatcherProvider: DispatcherProvider): CoroutineScope =
      super<KotlinInjectJvmApplicationComponentMerged>.provideApplicationCoroutineScope(dispatcherProvider)

  /**
   * Unqualified and unscoped, so every injection of a plain CoroutineScope calls this again, each
   * time with the single application scope as input.
   */
  @Provides
  override fun provideFeatureCoroutineScope(@ApplicationScope applicationScope: CoroutineScope): CoroutineScope =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFeatureCoroutineScope(applicationScope)

  /**
   * Takes six inputs: the application scope, storage paths, JvmAuthTokenStorage, Json, device key
   * storage and key strength store. It is cached so UserDataStore and TokenRefreshManager share
   * one store.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideProtoUserDataStore(
      @ApplicationScope scope: CoroutineScope, 
      storage: StoragePathProvider, 
      authTokenStorage: AuthTokenStorage, 
      json: Json, 
      deviceKeyStorage: DeviceKeyStorage, 
      deviceKeyStrengthStore: DeviceKeyStrengthStore, 
  ): ProtoUserDataStore =
      super<KotlinInjectJvmApplicationComponentMerged>.provideProtoUserDataStore(
          scope,
          storage,
          authTokenStorage,
          json,
          deviceKeyStorage,
          deviceKeyStrengthStore,
      )

  /**
   * Exposes the cached ProtoUserDataStore through the UserDataStore interface and caches the
   * result as well.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideUserDataStore(protoUserDataStore: ProtoUserDataStore): UserDataStore =
      super<KotlinInjectJvmApplicationComponentMerged>.provideUserDataStore(protoUserDataStore)

  @Provides
  @IntoSet
  override fun provideProfileSetupViewModel_EntryViewModelEntryMultibinding(
      profileSetupViewModel_Entry: ProfileSetupViewModel_Entry, 
  ): ViewModelEntry =
      super<KotlinInjectJvmApplicationComponentMerged>.provideProfileSetupViewModel_EntryViewModelEntryMultibinding(
          profileSetupViewModel_Entry,
      )

  /**
   * Unscoped mapping of AuthRepository to ZeroAuthRepository; TokenRefreshManager is one of its
   * users.
   */
  @Provides
  override fun provideZeroAuthRepositoryAuthRepository(zeroAuthRepository: ZeroAuthRepository): AuthRepository =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroAuthRepositoryAuthRepository(zeroAuthRepository)

  /**
   * Selects the JVM token storage, which ProtoUserDataStore receives as its AuthTokenStorage.
   */
  @Provides
  override fun provideJvmAuthTokenStorageAuthTokenStorage(
      jvmAuthTokenStorage: JvmAuthTokenStorage, 
  ): AuthTokenStorage =
      super<KotlinInjectJvmApplicationComponentMerged>.provideJvmAuthTokenStorageAuthTokenStorage(jvmAuthTokenStorage)

  /**
   * Unscoped mapping of LoginWithMnemonicUseCase to ZeroLoginWithMnemonicUseCase.
   */
  @Provides
  override fun provideZeroLoginWithMnemonicUseCaseLoginWithMnemonicUseCase(
      zeroLoginWithMnemonicUseCase: ZeroLoginWithMnemonicUseCase, 
  ): LoginWithMnemonicUseCase =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroLoginWithMnemonicUseCaseLoginWithMnemonicUseCase(
          zeroLoginWithMnemonicUseCase,
      )

  /**
   * Unscoped mapping of KeySealer to ZeroKeySealer.
   */
  @Provides
  override fun provideZeroKeySealerKeySealer(zeroKeySealer: ZeroKeySealer): KeySealer =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroKeySealerKeySealer(zeroKeySealer)

  /**
   * Second of the four Set<ViewModelEntry> contributions, for the device linking screen.
   */
  @Provides
  @IntoSet
  override fun provideDeviceLinkingViewModel_EntryViewModelEntryMultibinding(
      deviceLinkingViewModel_Entry: DeviceLinkingViewModel_Entry, 
  ): ViewModelEntry =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDeviceLinkingViewModel_EntryViewModelEntryMultibinding(
          deviceLinkingViewModel_Entry,
      )

  /**
   * Unscoped; resolved each time BackupKeyGenerator or another consumer asks for a
   * MnemonicGenerator.
   */
  @Provides
  override fun provideZeroMnemonicGeneratorMnemonicGenerator(
      zeroMnemonicGenerator: ZeroMnemonicGenerator, 
  ): MnemonicGenerator =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroMnemonicGeneratorMnemonicGenerator(zeroMnemonicGenerator)

  /**
   * Selects the JVM implementation of BackupContentEncryptor, unscoped.
   */
  @Provides
  override fun provideJvmBackupContentEncryptorBackupContentEncryptor(
      jvmBackupContentEncryptor: JvmBackupContentEncryptor, 
  ): BackupContentEncryptor =
      super<KotlinInjectJvmApplicationComponentMerged>.provideJvmBackupContentEncryptorBackupContentEncryptor(
          jvmBackupContentEncryptor,
      )

  /**
   * Needs only the dispatchers, while FileWriter below also takes StoragePathProvider; both are
   * cached.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFileReader(dispatcherProvider: DispatcherProvider): FileReader =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFileReader(dispatcherProvider)

  /**
   * Takes the storage path provider as well as the dispatchers, so written files are placed
   * relative to the same paths the ProtoStores use.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideFileWriter(
      storagePathProvider: StoragePathProvider, 
      dispatcherProvider: DispatcherProvider, 
  ): FileWriter =
      super<KotlinInjectJvmApplicationComponentMerged>.provideFileWriter(storagePathProvider, dispatcherProvider)

  /**
   * Uses the unauthenticated client, which does not depend on TokenRefreshManager.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideAuthDataSource(
      @UnauthenticatedHttpClient httpClient: HttpClient, 
      responseHandler: ResponseHandler, 
  ): AuthDataSource =
      super<KotlinInjectJvmApplicationComponentMerged>.provideAuthDataSource(httpClient, responseHandler)

  /**
   * Receives both clients; the qualifiers, not the parameter order, decide which HttpClient goes
   * into each parameter.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDeviceLinkingDataSource(
      @AuthenticatedHttpClient authenticatedClient: HttpClient, 
      @UnauthenticatedHttpClient unauthenticatedClient: HttpClient, 
      responseHandler: ResponseHandler, 
  ): DeviceLinkingDataSource =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDeviceLinkingDataSource(
          authenticatedClient,
          unauthenticatedClient,
          responseHandler,
      )

  /**
   * No inputs and cached; the feature flag manager, the URL provider and both HTTP clients take
   * this single AppInfo.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideAppInfo(): AppInfo =
      super<KotlinInjectJvmApplicationComponentMerged>.provideAppInfo()

  /**
   * Third Set<ViewModelEntry> contribution, for login.
   */
  @Provides
  @IntoSet
  override fun provideLoginViewModel_EntryViewModelEntryMultibinding(
      loginViewModel_Entry: LoginViewModel_Entry, 
  ): ViewModelEntry =
      super<KotlinInjectJvmApplicationComponentMerged>.provideLoginViewModel_EntryViewModelEntryMultibinding(
          loginViewModel_Entry,
      )

  /**
   * Fourth Set<ViewModelEntry> contribution, for registration.
   */
  @Provides
  @IntoSet
  override fun provideRegistrationViewModel_EntryViewModelEntryMultibinding(
      registrationViewModel_Entry: RegistrationViewModel_Entry, 
  ): ViewModelEntry =
      super<KotlinInjectJvmApplicationComponentMerged>.provideRegistrationViewModel_EntryViewModelEntryMultibinding(
          registrationViewModel_Entry,
      )

  /**
   * Cached time source with no inputs, shared application-wide.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideTimeProvider(): TimeProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideTimeProvider()

  /**
   * Cached factory with no inputs for building Room databases on this platform.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun providePlatformRoomDatabaseBuilderFactory(): PlatformRoomDatabaseBuilderFactory =
      super<KotlinInjectJvmApplicationComponentMerged>.providePlatformRoomDatabaseBuilderFactory()

  /**
   * Single DispatcherProvider shared by the application scope, ApiEnvironmentRepository,
   * FileReader and FileWriter.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDispatcherProvider(): DispatcherProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDispatcherProvider()

  /**
   * Single path source used by the three ProtoStores, ProtoUserDataStore, ApiEnvironmentRepository
   * and FileWriter.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideStoragePathProvider(): StoragePathProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideStoragePathProvider()

  /**
   * Cached CardEncryption with no inputs.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideCardEncryption(): CardEncryption =
      super<KotlinInjectJvmApplicationComponentMerged>.provideCardEncryption()

  /**
   * Cached workflow id provider with no inputs.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDiditWorkflowIdProvider(): DiditWorkflowIdProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDiditWorkflowIdProvider()

  /**
   * Cached callback URL provider with no inputs, paired with the workflow id provider above.
   */
  @Provides
  @SingleIn(scope = AppScope::class)
  override fun provideDiditCallbackUrlProvider(): DiditCallbackUrlProvider =
      super<KotlinInjectJvmApplicationComponentMerged>.provideDiditCallbackUrlProvider()

  /**
   * Selects the JVM storage for backup keys, unscoped.
   */
  @Provides
  override fun provideJvmBackupKeyStorageBackupKeyStorage(
      jvmBackupKeyStorage: JvmBackupKeyStorage, 
  ): BackupKeyStorage =
      super<KotlinInjectJvmApplicationComponentMerged>.provideJvmBackupKeyStorageBackupKeyStorage(jvmBackupKeyStorage)

  /**
   * Unscoped mapping of RegisterAccountUseCase to ZeroRegisterAccountUseCase.
   */
  @Provides
  override fun provideZeroRegisterAccountUseCaseRegisterAccountUseCase(
      zeroRegisterAccountUseCase: ZeroRegisterAccountUseCase, 
  ): RegisterAccountUseCase =
      super<KotlinInjectJvmApplicationComponentMerged>.provideZeroRegisterAccountUseCaseRegisterAccountUseCase(
          zeroRegisterAccountUseCase,
      )

  companion object: Any()
}

/**
 * Lets callers write JvmApplicationComponent::class.create() without naming the concrete class;
 * the body resolves to kotlin-inject's create extension for KotlinInjectJvmApplicationComponent,
 * so each call yields a fresh graph with its own singletons.
 */
fun KClass<JvmApplicationComponent>.create(): JvmApplicationComponent =
    KotlinInjectJvmApplicationComponent::class.create()
