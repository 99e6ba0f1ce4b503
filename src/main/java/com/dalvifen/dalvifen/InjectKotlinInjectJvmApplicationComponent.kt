/*
 * Builds and holds the application's dependency graph on the JVM by implementing the abstract
 * component members it inherits, wiring storage, crypto, networking, auth and feature-flag objects
 * into the ViewModel factory. Each property getter looks up a string key in one LazyMap. When the
 * key is absent, the getter builds the object by reading other such properties, so the graph is
 * assembled on demand in whatever order properties are first read. An object built under a key is
 * built once per component instance and shared afterwards. The create() extension at the end
 * returns a fresh component with a fresh, empty cache.
 */
package com.dalvifen.dalvifen

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.di.ZeroViewModelFactory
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
import com.dalvifen.core.data.auth.usecase.ZeroLoginWithMnemonicUseCase
import com.dalvifen.core.data.auth.usecase.ZeroRegisterAccountUseCase
import com.dalvifen.core.data.deeplink.ZeroDeepLinkEvents
import com.dalvifen.core.data.featureflag.ZeroFeatureFlagManager
import com.dalvifen.core.data.featureflag.store.FeatureFlagOverridesPayload
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.data.theme.ThemePreferencesPayload
import com.dalvifen.core.data.user.data.ProtoUserDataStore
import com.dalvifen.core.data.user.state.ZeroUserStateMonitor
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.auth.repository.AuthRepository
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore
import com.dalvifen.core.domain.featureflag.FeatureFlagProvider
import com.dalvifen.core.domain.network.ApiEnvironmentRepository
import com.dalvifen.core.domain.network.ApiUrlProvider
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.core.domain.user.state.UserStateMonitor
import com.dalvifen.feature.onboarding.linking.DeviceLinkingCryptoServices
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel
import com.dalvifen.feature.onboarding.linking.DeviceLinkingViewModel_Entry
import com.dalvifen.feature.onboarding.login.LoginViewModel
import com.dalvifen.feature.onboarding.login.LoginViewModel_Entry
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel_Entry
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel_Entry

import io.ktor.client.HttpClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent
import kotlin.reflect.KClass

internal class InjectKotlinInjectJvmApplicationComponent : KotlinInjectJvmApplicationComponent(), ScopedComponent {
  /**
   * Backs every keyed lookup below. LazyMap.get runs its lambda only when the key has no entry
   * yet, then stores the result and returns it on later calls, so this one map carries all shared
   * state of the component. Values come back as Any, which is why each lookup is followed by a
   * cast; a key reused for a different type would fail at that cast with a ClassCastException.
   */
  override val _scoped: LazyMap = LazyMap()

  /**
   * Caches under two keys, the UserDataStore interface and the ProtoUserDataStore concrete type,
   * so provideUserDataStore and provideProtoUserDataStore each run at most once per component.
   * Building it also creates applicationCoroutineScope, storagePathProvider, json and the
   * device-key stores if they are not cached yet.
   */
  private val userDataStore: UserDataStore
    get() = _scoped.get("com.dalvifen.core.domain.user.`data`.UserDataStore") {
        provideUserDataStore(
          _scoped.get("com.dalvifen.core.`data`.user.`data`.ProtoUserDataStore") {
              provideProtoUserDataStore(
                scope = applicationCoroutineScope,
                storage = storagePathProvider,
                authTokenStorage = provideJvmAuthTokenStorageAuthTokenStorage(
                  _scoped.get("com.dalvifen.core.crypto.storage.JvmAuthTokenStorage") {
                      // JvmAuthTokenStorage has its own cache key, but this lookup sits inside the
                      // ProtoUserDataStore initializer, so it is only reached when that store is
                      // first built.
                      JvmAuthTokenStorage(dispatcherProvider = dispatcherProvider)
                    } as JvmAuthTokenStorage,
                ),
                json = json,
                deviceKeyStorage = deviceKeyStorage,
                deviceKeyStrengthStore = deviceKeyStrengthStore,
              )
            } as ProtoUserDataStore,
        )
      } as UserDataStore

  /**
   * Read by the JVM storages, the API environment repository, the ViewModels and
   * applicationCoroutineScope. Whichever of these is built first triggers
   * provideDispatcherProvider, and all later readers get that same instance.
   */
  private val dispatcherProvider: DispatcherProvider
    get() = _scoped
      .get("com.dalvifen.core.common.DispatcherProvider") { provideDispatcherProvider() }
        as DispatcherProvider

  private val storagePathProvider: StoragePathProvider
    get() = _scoped
      .get("com.dalvifen.core.`data`.store.StoragePathProvider") { provideStoragePathProvider() }
        as StoragePathProvider

  private val json: Json
    get() = _scoped.get("kotlinx.serialization.json.Json") { provideJson() } as Json

  /**
   * Unlike the fully cached properties, the outer provideJvmDeviceKeyStorageDeviceKeyStorage call
   * is not inside a lookup and runs on every read. Only the JvmDeviceKeyStorage passed to it is
   * cached, so every read hands it the same underlying storage. deviceKeyStrengthStore,
   * messageSigner, authRepository and several others follow the same pattern.
   */
  private val deviceKeyStorage: DeviceKeyStorage
    get() = provideJvmDeviceKeyStorageDeviceKeyStorage(
      _scoped.get("com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage") {
          JvmDeviceKeyStorage(dispatcherProvider = dispatcherProvider)
        } as JvmDeviceKeyStorage,
    )

  /**
   * The ProtoStore key includes its type argument, so this DeviceKeyStrengthPayload store is a
   * separate cache entry from the feature-flag and theme ProtoStores, even though all three are
   * built from applicationCoroutineScope and storagePathProvider.
   */
  private val deviceKeyStrengthStore: DeviceKeyStrengthStore
    get() = provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore(
      _scoped.get("com.dalvifen.core.`data`.auth.ZeroDeviceKeyStrengthStore") {
          ZeroDeviceKeyStrengthStore(
            _scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.auth.DeviceKeyStrengthPayload>") {
                provideDeviceKeyStrengthProtoStore(
                  scope = applicationCoroutineScope,
                  storage = storagePathProvider,
                )
              } as ProtoStore<DeviceKeyStrengthPayload>,
          )
        } as ZeroDeviceKeyStrengthStore,
    )

  private val deviceKeyGenerator: DeviceKeyGenerator
    get() = _scoped
      .get("com.dalvifen.core.crypto.keys.DeviceKeyGenerator") { provideDeviceKeyGenerator() }
        as DeviceKeyGenerator

  private val messageSigner: MessageSigner
    get() = provideZeroMessageSignerMessageSigner(
      _scoped.get("com.dalvifen.core.crypto.signing.ZeroMessageSigner") { ZeroMessageSigner() }
        as ZeroMessageSigner,
    )

  /**
   * Needs appInfo plus an ApiEnvironmentRepository cached under its own key. Both the
   * unauthenticated and the authenticated HttpClient read this same provider, so they share one
   * URL source.
   */
  private val apiUrlProvider: ApiUrlProvider
    get() = _scoped.get("com.dalvifen.core.domain.network.ApiUrlProvider") {
        provideApiUrlProvider(
          appInfo = appInfo,
          environmentRepository = _scoped.get("com.dalvifen.core.domain.network.ApiEnvironmentRepository") {
              provideApiEnvironmentRepository(
                storage = storagePathProvider,
                json = json,
                dispatcherProvider = dispatcherProvider,
              )
            } as ApiEnvironmentRepository,
        )
      } as ApiUrlProvider

  private val httpClient: HttpClient
    get() = _scoped.get(
      "@UnauthenticatedHttpClientio.ktor.client.HttpClient",
    ) {
        provideUnauthenticatedHttpClient(
          urlProvider = apiUrlProvider,
          appInfo = appInfo,
        )
      } as HttpClient

  private val responseHandler: ResponseHandler
    get() = _scoped
      .get("com.dalvifen.core.`data`.network.ResponseHandler") { provideResponseHandler(json = json) }
        as ResponseHandler

  /**
   * AuthDataSource is built on the unauthenticated httpClient and the shared responseHandler. The
   * resulting repository is shared by the login and registration use cases, TokenRefreshManager
   * and DeviceLinkingViewModel.
   */
  private val authRepository: AuthRepository
    get() = provideZeroAuthRepositoryAuthRepository(
      _scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroAuthRepository") {
          ZeroAuthRepository(
            _scoped.get("com.dalvifen.core.`data`.auth.datasource.AuthDataSource") {
                provideAuthDataSource(
                  httpClient = httpClient,
                  responseHandler = responseHandler,
                )
              } as AuthDataSource,
          )
        } as ZeroAuthRepository,
    )

  private val mnemonicGenerator: MnemonicGenerator
    get() = provideZeroMnemonicGeneratorMnemonicGenerator(
      _scoped.get("com.dalvifen.core.crypto.mnemonic.ZeroMnemonicGenerator") { ZeroMnemonicGenerator() }
        as ZeroMnemonicGenerator,
    )

  /**
   * Reads mnemonicGenerator, so the first BackupKeyGenerator build also creates the cached
   * ZeroMnemonicGenerator. The use cases that take both get this same mnemonic generator instance.
   */
  private val backupKeyGenerator: BackupKeyGenerator
    get() = _scoped.get("com.dalvifen.core.crypto.keys.BackupKeyGenerator") {
        provideBackupKeyGenerator(mnemonicGenerator = mnemonicGenerator)
      } as BackupKeyGenerator

  private val backupKeyStorage: BackupKeyStorage
    get() = provideJvmBackupKeyStorageBackupKeyStorage(
      _scoped.get("com.dalvifen.core.crypto.storage.JvmBackupKeyStorage") {
          JvmBackupKeyStorage(dispatcherProvider = dispatcherProvider)
        } as JvmBackupKeyStorage,
    )

  /**
   * Not cached: each read calls provideAccountComponentFactory again, and DalviFenComponentManager
   * below makes its own separate call. Nothing here therefore guarantees that readers of this
   * property and the manager hold the same factory object.
   */
  override val accountComponentFactory: AccountComponent.Factory
    get() = provideAccountComponentFactory()

  override val accountComponentManager: AccountComponentManager
    get() = _scoped.get("com.dalvifen.core.domain.di.AccountComponentManager") {
        provideAccountComponentManager(
          _scoped.get("com.dalvifen.core.`data`.account.di.DalviFenComponentManager") {
              DalviFenComponentManager(
                accountComponentFactory = provideAccountComponentFactory(),
                userDataStore = userDataStore,
              )
            } as DalviFenComponentManager,
        )
      } as AccountComponentManager

  /**
   * The first read builds accountComponentManager and userDataStore if they are not cached yet.
   * The monitor is also handed applicationCoroutineScope, the same scope given to the proto stores
   * and the feature flag manager.
   */
  override val userStateMonitor: UserStateMonitor
    get() = _scoped.get("com.dalvifen.core.domain.user.state.UserStateMonitor") {
        provideUserStateMonitor(
          _scoped.get("com.dalvifen.core.`data`.user.state.ZeroUserStateMonitor") {
              ZeroUserStateMonitor(
                userDataStore = userDataStore,
                accountComponentManager = accountComponentManager,
                applicationScope = applicationCoroutineScope,
              )
            } as ZeroUserStateMonitor,
        )
      } as UserStateMonitor

  override val qrCodeParser: QrCodeParser
    get() = _scoped.get("com.dalvifen.core.domain.qrscanning.QrCodeParser") {
        provideQrCodeParser()
      } as QrCodeParser

  override val deepLinkEvents: DeepLinkEvents
    get() = provideZeroDeepLinkEventsDeepLinkEvents(
      _scoped.get("com.dalvifen.core.`data`.deeplink.ZeroDeepLinkEvents") { ZeroDeepLinkEvents() }
        as ZeroDeepLinkEvents,
    )

  override val appInfo: AppInfo
    get() = _scoped.get("com.dalvifen.core.common.app.AppInfo") { provideAppInfo() } as AppInfo

  /**
   * Four cached layers feed the provider: the feature-flag ProtoStore, the
   * FeatureFlagOverrideStore built on it, ZeroFeatureFlagManager, and finally the
   * FeatureFlagProvider binding. The whole chain is built once, on the first read of
   * featureFlagProvider.
   */
  override val featureFlagProvider: FeatureFlagProvider
    get() = _scoped.get("com.dalvifen.core.domain.featureflag.FeatureFlagProvider") {
        provideFeatureFlagProvider(
          _scoped.get("com.dalvifen.core.`data`.featureflag.ZeroFeatureFlagManager") {
              provideZeroFeatureFlagManager(
                scope = applicationCoroutineScope,
                appInfo = appInfo,
                overrideStore = _scoped.get("com.dalvifen.core.domain.featureflag.FeatureFlagOverrideStore") {
                    provideFeatureFlagOverrideStore(
                      store = _scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.featureflag.store.FeatureFlagOverridesPayload>") {
                          provideFeatureFlagProtoStore(
                            scope = applicationCoroutineScope,
                            storage = storagePathProvider,
                          )
                        } as ProtoStore<FeatureFlagOverridesPayload>,
                    )
                  } as FeatureFlagOverrideStore,
              )
            } as ZeroFeatureFlagManager,
        )
      } as FeatureFlagProvider

  /**
   * Built from its own ThemePreferencesPayload ProtoStore. Both objects are created on the first
   * read and then reused for as long as this component is used.
   */
  override val themeRepository: ThemeRepository
    get() = _scoped.get("com.dalvifen.core.domain.theme.repository.ThemeRepository") {
        provideThemeRepository(
          _scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.theme.ThemePreferencesPayload>") {
              provideThemeProtoStore(
                scope = applicationCoroutineScope,
                storage = storagePathProvider,
              )
            } as ProtoStore<ThemePreferencesPayload>,
        )
      } as ThemeRepository

  override val viewModelFactoryImpl: ZeroViewModelFactory
    get() = _scoped.get("com.dalvifen.core.common.di.ZeroViewModelFactory") {
         // The factory and its set of four entries are built once. Each entry, however, wraps a
         // lambda that constructs a new ViewModel every time it is invoked, and only the
         // dependencies pulled from the cache are shared between ViewModel instances.
         // ProfileSetupViewModel and DeviceLinkingViewModel receive the lambda's argument as args,
         // while the login and registration lambdas pass no args.
         ZeroViewModelFactory(
          setOf(
  			provideProfileSetupViewModel_EntryViewModelEntryMultibinding(
            	ProfileSetupViewModel_Entry { ProfileSetupViewModel(
                	args = it,
                	userDataStore = userDataStore,
                	dispatcherProvider = dispatcherProvider,
                	accountComponentManager = accountComponentManager,
            	) },
          	),
  			provideDeviceLinkingViewModel_EntryViewModelEntryMultibinding(
            	DeviceLinkingViewModel_Entry { DeviceLinkingViewModel(
                	args = it,
                	cryptoServices = DeviceLinkingCryptoServices(
                  		deviceKeyGenerator = deviceKeyGenerator,
                  		deviceKeyStorage = deviceKeyStorage,
                  		deviceKeyStrengthStore = deviceKeyStrengthStore,
                  		messageSigner = messageSigner,
                  		profileEncryptor = provideZeroProfileEncryptorProfileEncryptor(
                    		_scoped.get("com.dalvifen.core.crypto.encryption.ZeroProfileEncryptor") { ZeroProfileEncryptor() }
                      			as ZeroProfileEncryptor,
                  		),
                	),
                	deviceRepository = provideZeroDeviceRepositoryDeviceRepository(
                  		_scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroDeviceRepository") {
                      		// The whole device-linking stack, including the authenticated
                      		// HttpClient and TokenRefreshManager, is reached only from this
                      		// lambda. None of it exists until the first DeviceLinkingViewModel is
                      		// created, and after that it is cached and reused by later instances.
                      		ZeroDeviceRepository(
                        		_scoped.get("com.dalvifen.core.`data`.auth.datasource.DeviceLinkingDataSource") {
                            		provideDeviceLinkingDataSource(
                              			_scoped.get("@AuthenticatedHttpClientio.ktor.client.HttpClient") {
                                  			// The authenticated client depends on
                                  			// TokenRefreshManager, which is handed the cached
                                  			// device-key storage, strength store, message signer,
                                  			// authRepository and userDataStore. The data source
                                  			// receives both clients: the authenticated one
                                  			// positionally and the unauthenticated one as
                                  			// unauthenticatedClient.
                                  			provideAuthenticatedHttpClient(
                                    			urlProvider = apiUrlProvider,
                                    			tokenRefreshManager = _scoped.get("com.dalvifen.core.`data`.auth.TokenRefreshManager") {
                                        			provideTokenRefreshManager(
                                          				userDataStore = userDataStore,
                                          				tokenRefreshRepository = _scoped.get("com.dalvifen.core.domain.auth.TokenRefreshRepository") {
                                              			provideTokenRefreshRepository(
                                                			_scoped.get("com.dalvifen.core.`data`.auth.datasource.TokenRefreshDataSource") {
                                                    			// The refresh data source uses the unauthenticated
                                                    			// httpClient. Building it from the authenticated
                                                    			// client would need the TokenRefreshManager whose
                                                    			// initializer is still running, which would be a
                                                    			// construction cycle.
                                                    			provideTokenRefreshDataSource(
                                                      				httpClient = httpClient,
                                                      				responseHandler = responseHandler,
                                                    			)
                                                  			} as TokenRefreshDataSource,
                                                		)
                                            		} as TokenRefreshRepository,
                                          				deviceKeyStorage = deviceKeyStorage,
                                          				deviceKeyStrengthStore = deviceKeyStrengthStore,
                                          				authRepository = authRepository,
                                          				messageSigner = messageSigner,
                                        			)
                                      			} as TokenRefreshManager,
                                    			appInfo = appInfo,
                                  			)
                                        		} as HttpClient,
                              			unauthenticatedClient = httpClient,
                              			responseHandler = responseHandler,
                            		)
                          		} as DeviceLinkingDataSource,
                      		)
                    	} as ZeroDeviceRepository,
                  		),
                	authRepository = authRepository,
                	userDataStore = userDataStore,
                	dispatcherProvider = dispatcherProvider,
                	json = json,
                	accountComponentManager = accountComponentManager,
            	) },
          	),
  			provideLoginViewModel_EntryViewModelEntryMultibinding(
            	LoginViewModel_Entry { LoginViewModel(
                	loginWithMnemonicUseCase = provideZeroLoginWithMnemonicUseCaseLoginWithMnemonicUseCase(
                  		_scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroLoginWithMnemonicUseCase") {
                      		// Login combines the mnemonic, backup-key and device-key generators
                      		// with the storages, authRepository, messageSigner and userDataStore.
                      		// The use case instance is cached, so every LoginViewModel shares one.
                      		ZeroLoginWithMnemonicUseCase(
                        		mnemonicGenerator = mnemonicGenerator,
                        		backupKeyGenerator = backupKeyGenerator,
                        		deviceKeyGenerator = deviceKeyGenerator,
                        		deviceKeyStorage = deviceKeyStorage,
                        		deviceKeyStrengthStore = deviceKeyStrengthStore,
                        		backupKeyStorage = backupKeyStorage,
                        		authRepository = authRepository,
                        		messageSigner = messageSigner,
                        		userDataStore = userDataStore,
                      		)
                    	} as ZeroLoginWithMnemonicUseCase,
                  		),
                	dispatcherProvider = dispatcherProvider,
            	) },
          	),
  			provideRegistrationViewModel_EntryViewModelEntryMultibinding(
            	RegistrationViewModel_Entry { RegistrationViewModel(
                	generateMnemonicUseCase = provideZeroGenerateMnemonicUseCaseGenerateMnemonicUseCase(
                  		_scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroGenerateMnemonicUseCase") {
                      		ZeroGenerateMnemonicUseCase(mnemonicGenerator = mnemonicGenerator)
                    	} as ZeroGenerateMnemonicUseCase,
                  		),
                	registerAccountUseCase = provideZeroRegisterAccountUseCaseRegisterAccountUseCase(
                  		_scoped.get("com.dalvifen.core.`data`.auth.usecase.ZeroRegisterAccountUseCase") {
                      		// Registration takes the same dependencies as login except
                      		// messageSigner. Its mnemonicGenerator is the same cached instance
                      		// given to ZeroGenerateMnemonicUseCase just above.
                      		ZeroRegisterAccountUseCase(
                        		mnemonicGenerator = mnemonicGenerator,
                        		backupKeyGenerator = backupKeyGenerator,
                        		deviceKeyGenerator = deviceKeyGenerator,
                        		deviceKeyStorage = deviceKeyStorage,
                        		deviceKeyStrengthStore = deviceKeyStrengthStore,
                        		backupKeyStorage = backupKeyStorage,
                        		authRepository = authRepository,
                        		userDataStore = userDataStore,
                      		)
                    	} as ZeroRegisterAccountUseCase,
                  		),
                	dispatcherProvider = dispatcherProvider,
            	) },
          	),
        )
      	) } as ZeroViewModelFactory

  override val applicationCoroutineScope: CoroutineScope
    get() = _scoped.get("@ApplicationScopekotlinx.coroutines.CoroutineScope") {
        provideApplicationCoroutineScope(dispatcherProvider = dispatcherProvider)
      } as CoroutineScope
}

/**
 * Each call returns a new component with its own empty LazyMap, so objects cached by one component
 * are never seen by another. Callers that need a single graph must keep and reuse one instance.
 */
public fun KClass<KotlinInjectJvmApplicationComponent>.create(): KotlinInjectJvmApplicationComponent = InjectKotlinInjectJvmApplicationComponent()
