/*
 * Builds the app-wide graph for networking and authentication, plus the account-scoped
 * known-device bindings. Two HTTP clients are told apart by qualifiers. The unauthenticated one
 * serves sign-in, token renewal and linking. The authenticated one gets its token from
 * TokenRefreshManager. User data and the device key strength are kept in JSON files under
 * StoragePathProvider, through stores that run on the application scope.
 */
package com.dalvifen.core.data.auth.di

import com.dalvifen.core.common.DefaultDispatcherProvider
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.di.*
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.data.auth.*
import com.dalvifen.core.data.auth.datasource.*
import com.dalvifen.core.data.auth.repository.*
import com.dalvifen.core.data.auth.usecase.*
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.di.*
import com.dalvifen.core.data.network.*
import com.dalvifen.core.data.store.*
import com.dalvifen.core.data.user.data.ProtoUserDataStore
import com.dalvifen.core.data.user.state.ZeroUserStateMonitor
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.auth.repository.*
import com.dalvifen.core.domain.auth.usecase.*
import com.dalvifen.core.domain.network.*
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.core.domain.user.state.UserStateMonitor
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface AuthAppBindings {
    @Provides @SingleIn(AppScope::class)
    fun provideStoragePathProvider(): StoragePathProvider = StoragePathProvider()

    /**
     * JsonApiEnvironmentRepository keeps the chosen environment under the storage path.
     * ApiUrlProvider combines it with AppInfo, and both HTTP clients take their URLs from that
     * provider.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideApiEnvironmentRepository(
        storage: StoragePathProvider,
        json: Json,
        dispatcherProvider: DispatcherProvider,
    ): ApiEnvironmentRepository = JsonApiEnvironmentRepository(storage, json, dispatcherProvider)

    @Provides @SingleIn(AppScope::class)
    fun provideApiUrlProvider(appInfo: AppInfo, environmentRepository: ApiEnvironmentRepository): ApiUrlProvider =
        ApiUrlProvider(appInfo, environmentRepository)

    /**
     * Has no token handling, so it serves calls made before sign-in and the renewal call itself.
     */
    @Provides @SingleIn(AppScope::class) @UnauthenticatedHttpClient
    fun provideUnauthenticatedHttpClient(urlProvider: ApiUrlProvider, appInfo: AppInfo): HttpClient =
        createHttpClient(urlProvider, appInfo)

    /**
     * Depends on TokenRefreshManager, which renews through TokenRefreshDataSource on the
     * unauthenticated client. This keeps the graph free of a cycle through this client.
     */
    @Provides @SingleIn(AppScope::class) @AuthenticatedHttpClient
    fun provideAuthenticatedHttpClient(
        urlProvider: ApiUrlProvider,
        tokenRefreshManager: TokenRefreshManager,
        appInfo: AppInfo,
    ): HttpClient = createAuthenticatedHttpClient(urlProvider, tokenRefreshManager, appInfo)

    /**
     * One handler built with the injected Json is shared by every source that takes it.
     * AppRemoteDataSource builds its own with appJson instead.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideResponseHandler(json: Json): ResponseHandler = ResponseHandler(json)

    @Provides @SingleIn(AppScope::class)
    fun provideTokenRefreshDataSource(
        @UnauthenticatedHttpClient httpClient: HttpClient,
        responseHandler: ResponseHandler,
    ): TokenRefreshDataSource = TokenRefreshDataSource(httpClient, responseHandler)

    /**
     * The data source itself serves as TokenRefreshRepository, so both types resolve to the same
     * singleton.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideTokenRefreshRepository(dataSource: TokenRefreshDataSource): TokenRefreshRepository = dataSource

    /**
     * A single manager means one mutex for the whole app, so renewals are serialized across all
     * callers.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideTokenRefreshManager(
        userDataStore: UserDataStore,
        tokenRefreshRepository: TokenRefreshRepository,
        deviceKeyStorage: DeviceKeyStorage,
        deviceKeyStrengthStore: DeviceKeyStrengthStore,
        authRepository: AuthRepository,
        messageSigner: MessageSigner,
    ): TokenRefreshManager = TokenRefreshManager(
        userDataStore,
        tokenRefreshRepository,
        deviceKeyStorage,
        deviceKeyStrengthStore,
        authRepository,
        messageSigner,
    )

    @Provides @SingleIn(AppScope::class)
    fun provideAuthDataSource(
        @UnauthenticatedHttpClient httpClient: HttpClient,
        responseHandler: ResponseHandler,
    ): AuthDataSource = AuthDataSource(httpClient, responseHandler)

    @Provides @SingleIn(AppScope::class)
    fun provideDeviceLinkingDataSource(
        @AuthenticatedHttpClient authenticatedClient: HttpClient,
        @UnauthenticatedHttpClient unauthenticatedClient: HttpClient,
        responseHandler: ResponseHandler,
    ): DeviceLinkingDataSource = DeviceLinkingDataSource(authenticatedClient, unauthenticatedClient, responseHandler)

    /**
     * Kept in device_key_strength.json under the storage path and serialized with appJson rather
     * than the injected Json.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideDeviceKeyStrengthProtoStore(
        @ApplicationScope scope: CoroutineScope,
        storage: StoragePathProvider,
    ): ProtoStore<DeviceKeyStrengthPayload> = ProtoStore(
        storage.file("device_key_strength.json"),
        DeviceKeyStrengthPayload.serializer(),
        DeviceKeyStrengthPayload(),
        scope,
        appJson,
    )

    /**
     * The backup key storage is built here with a new DefaultDispatcherProvider instead of the
     * injected one, so it is not shared through the graph.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideProtoUserDataStore(
        @ApplicationScope scope: CoroutineScope,
        storage: StoragePathProvider,
        authTokenStorage: AuthTokenStorage,
        json: Json,
        deviceKeyStorage: DeviceKeyStorage,
        deviceKeyStrengthStore: DeviceKeyStrengthStore,
    ): ProtoUserDataStore =
        ProtoUserDataStore(scope, storage, authTokenStorage, json, deviceKeyStorage, deviceKeyStrengthStore, JvmBackupKeyStorage(DefaultDispatcherProvider()))

    /**
     * UserDataStore and ProtoUserDataStore resolve to one singleton, so every consumer of either
     * type shares the same store.
     */
    @Provides @SingleIn(AppScope::class)
    fun provideUserDataStore(protoUserDataStore: ProtoUserDataStore): UserDataStore = protoUserDataStore

    @Provides @SingleIn(AppScope::class)
    fun provideUserStateMonitor(impl: ZeroUserStateMonitor): UserStateMonitor = impl

    /**
     * These bindings carry no scope, so each lookup resolves the implementation again. Whether
     * that yields one instance depends on the implementation's own scope.
     */
    @Provides
    fun provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore(
        zeroDeviceKeyStrengthStore: ZeroDeviceKeyStrengthStore,
    ): DeviceKeyStrengthStore = zeroDeviceKeyStrengthStore

    @Provides
    fun provideZeroAuthRepositoryAuthRepository(zeroAuthRepository: ZeroAuthRepository): AuthRepository = zeroAuthRepository

    @Provides
    fun provideZeroDeviceRepositoryDeviceRepository(zeroDeviceRepository: ZeroDeviceRepository): DeviceRepository =
        zeroDeviceRepository

    @Provides
    fun provideZeroGenerateMnemonicUseCaseGenerateMnemonicUseCase(
        zeroGenerateMnemonicUseCase: ZeroGenerateMnemonicUseCase,
    ): GenerateMnemonicUseCase = zeroGenerateMnemonicUseCase

    @Provides
    fun provideZeroRegisterAccountUseCaseRegisterAccountUseCase(
        zeroRegisterAccountUseCase: ZeroRegisterAccountUseCase,
    ): RegisterAccountUseCase = zeroRegisterAccountUseCase

    @Provides
    fun provideZeroLoginWithMnemonicUseCaseLoginWithMnemonicUseCase(
        zeroLoginWithMnemonicUseCase: ZeroLoginWithMnemonicUseCase,
    ): LoginWithMnemonicUseCase = zeroLoginWithMnemonicUseCase

    @Provides
    fun provideZeroLoginWithDeviceKeyUseCaseLoginWithDeviceKeyUseCase(
        zeroLoginWithDeviceKeyUseCase: ZeroLoginWithDeviceKeyUseCase,
    ): LoginWithDeviceKeyUseCase = zeroLoginWithDeviceKeyUseCase
}

/**
 * The known-device source is built on the account's DalviFenRoomDatabase and lives as long as that
 * account component.
 */
interface AuthAccountBindings {
    @Provides @SingleIn(AccountScope::class)
    fun provideKnownDeviceLocalDataSource(
        dalviFenRoomDatabase: DalviFenRoomDatabase,
        dispatcherProvider: DispatcherProvider,
    ): KnownDeviceLocalDataSource = KnownDeviceLocalDataSource(dalviFenRoomDatabase.knownDeviceDao())

    @Provides
    fun provideZeroKnownDeviceRepositoryKnownDeviceRepository(
        zeroKnownDeviceRepository: ZeroKnownDeviceRepository,
    ): KnownDeviceRepository = zeroKnownDeviceRepository
}
