/*
 * Builds every object one account needs by hand, pulling shared services from the parent
 * application container and keeping per-account ones in this container's own cache. Each getter
 * looks its object up in a LazyMap by a fixed string key and runs the construction lambda only on
 * the first lookup, so later reads return the same instance. Keys looked up in the parent's map
 * are shared with every account container made from that parent, while keys in this container's
 * map go away with it. Getters call one another, so building the sync engine first constructs the
 * database, data sources, HTTP clients and repositories beneath it.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.dalvifen.KotlinInjectJvmApplicationComponent
import kotlin.reflect.KClass
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.crypto.backup.ZeroBackupAuthHashGenerator
import com.dalvifen.core.crypto.encryption.JvmBackupContentEncryptor
import com.dalvifen.core.crypto.encryption.ZeroKeySealer
import com.dalvifen.core.crypto.mfa.ZeroMfaCodeGenerator
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStrengthStore
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.core.crypto.storage.JvmBackupKeyStorage
import com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage
import com.dalvifen.core.crypto.storage.JvmMfaSecretStorage
import com.dalvifen.core.data.account.datasource.AccountLocalDataSource
import com.dalvifen.core.data.auth.DeviceKeyStrengthPayload
import com.dalvifen.core.data.auth.TokenRefreshManager
import com.dalvifen.core.data.auth.ZeroDeviceKeyStrengthStore
import com.dalvifen.core.data.auth.datasource.AuthDataSource
import com.dalvifen.core.data.auth.datasource.DeviceLinkingDataSource
import com.dalvifen.core.data.auth.datasource.KnownDeviceLocalDataSource
import com.dalvifen.core.data.auth.datasource.TokenRefreshDataSource
import com.dalvifen.core.data.auth.repository.ZeroAuthRepository
import com.dalvifen.core.data.auth.repository.ZeroKnownDeviceRepository
import com.dalvifen.core.data.backup.datasource.BackupRemoteDataSource
import com.dalvifen.core.data.backup.repository.ZeroBackupRepository
import com.dalvifen.core.data.backup.snapshot.BackupSnapshotLocalSource
import com.dalvifen.core.data.backup.sync.ZeroSyncEngine
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeDataSource
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeQuerySource
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.SyncMetadataLocalSource
import com.dalvifen.core.data.backup.sync.merge.SnapshotMerger
import com.dalvifen.core.data.backup.sync.operation.ProfileCreateOperation
import com.dalvifen.core.data.backup.sync.worker.SessionsReadWorker
import com.dalvifen.core.data.db.AccountDatabaseLifecycle
import com.dalvifen.core.data.db.DatabaseCleanerLocalSource
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.db.ZeroDatabaseCleaner
import com.dalvifen.core.data.db.room.PlatformRoomDatabaseBuilderFactory
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.file.FileReader
import com.dalvifen.core.data.file.FileWriter
import com.dalvifen.core.data.file.datasource.FileRemoteDataSource
import com.dalvifen.core.data.mfa.datasource.MfaRemoteDataSource
import com.dalvifen.core.data.mfa.repository.ZeroMfaRepository
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.data.profile.datasource.ProfileRemoteDataSource
import com.dalvifen.core.data.profile.repository.ProfileContactRepositories
import com.dalvifen.core.data.profile.repository.ProfileFileDependencies
import com.dalvifen.core.data.profile.repository.ZeroProfileEmailRepository
import com.dalvifen.core.data.profile.repository.ZeroProfilePhoneNumberRepository
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.data.user.data.ProtoUserDataStore
import com.dalvifen.core.data.user.datasource.EmailLocalDataSource
import com.dalvifen.core.data.user.datasource.PhoneNumberLocalDataSource
import com.dalvifen.core.domain.account.repository.AccountCreationRepository
import com.dalvifen.core.domain.account.repository.AccountRepository
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.db.DatabaseCleaner
import com.dalvifen.core.domain.di.ProfileComponentManager
import com.dalvifen.core.domain.mfa.repository.MfaRepository
import com.dalvifen.core.domain.network.ApiEnvironmentRepository
import com.dalvifen.core.domain.network.ApiUrlProvider
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserDataStore
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent

/**
 * Used by the Factory's create; it constructs the concrete container and passes the parent and
 * user data straight through.
 */
fun KClass<AccountComponentFinalKotlinInjectJvmApplicationComponent>.create(parentComponent: KotlinInjectJvmApplicationComponent, userData: UserData): AccountComponentFinalKotlinInjectJvmApplicationComponent = InjectAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent, userData)

/**
 * Implements ScopedComponent so its own _scoped map is reached the same way as the parent's map.
 */
public class InjectAccountComponentFinalKotlinInjectJvmApplicationComponent(
    parentComponent: KotlinInjectJvmApplicationComponent,
    userData: UserData,
) : AccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent, userData), ScopedComponent {
  // Holds the per-account instances. A fresh map comes with every container, so nothing cached
  // here outlives the container or is seen by another user's container.
  public override val _scoped: LazyMap = LazyMap()

  // Cached once per container. The profile component factory is requested only on that first
  // build, together with the cached profile repository and the shared dispatcher provider.
  public override val profileComponentManager: ProfileComponentManager
    get() = _scoped.get("com.dalvifen.core.domain.di.ProfileComponentManager") {
    provideProfileComponentManager(provideProfileComponentFactory(), profileRepository, dispatcherProvider) as ProfileComponentManager
  } as ProfileComponentManager

  public override val mfaRepository: MfaRepository
    get() {
    // Getters that read the parent's cache check this first, so a parent without a LazyMap fails
    // with IllegalArgumentException before any cast runs.
    require(parentComponent is ScopedComponent)
    // The ZeroMfaRepository itself is cached, but provideZeroMfaRepositoryMfaRepository runs on
    // every read of this property and wraps that same instance each time.
    return provideZeroMfaRepositoryMfaRepository(
      _scoped.get("com.dalvifen.core.`data`.mfa.repository.ZeroMfaRepository") {
        // The remote data source is created inside the lambda, so it is built once together with
        // the repository rather than on each read.
        ZeroMfaRepository(MfaRemoteDataSource(authenticatedHttpClient, responseHandler), provideJvmMfaSecretStorageMfaSecretStorage(_scoped.get("com.dalvifen.core.crypto.storage.JvmMfaSecretStorage") {
          // The account id is derived from userData and cached under a key prefixed with its
          // qualifier. This keeps it apart from any Uuid cached under the plain type name.
          JvmMfaSecretStorage(_scoped.get("@AccountIdcom.dalvifen.core.common.Uuid") {
            provideAccountId(userData) as Uuid
          } as Uuid, dispatcherProvider)
        } as JvmMfaSecretStorage), parentComponent.provideZeroMfaCodeGeneratorMfaCodeGenerator((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.mfa.ZeroMfaCodeGenerator") {
          // The code generator is cached in the parent, so every account container reuses one
          // ZeroMfaCodeGenerator.
          ZeroMfaCodeGenerator()
        } as ZeroMfaCodeGenerator), dispatcherProvider, timeProvider)
      } as ZeroMfaRepository)
  }

  // Each read passes the cached ZeroSyncEngine through provideZeroSyncEngineSyncEngine again,
  // which reassigns its picture-fetching hook. That override casts profileRepository to
  // ZeroProfileRepository, so reading this property also builds the profile repository if it does
  // not exist yet.
  public override val syncEngine: SyncEngine
    get() {
    require(parentComponent is ScopedComponent)
    // Building the engine pulls in, in argument order, the pending-change source, sync metadata,
    // backup repository, snapshot merger, profile-create operation, sessions worker and
    // known-device repository. Each is cached under its own key, so other getters asking for the
    // same key reuse it.
    return provideZeroSyncEngineSyncEngine(_scoped.get("com.dalvifen.core.`data`.backup.sync.ZeroSyncEngine") {
      ZeroSyncEngine(parentComponent.userStateMonitor, pendingChangeDataSource, _scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.SyncMetadataLocalSource") {
        provideSyncMetadataLocalSource(dalviFenRoomDatabase) as SyncMetadataLocalSource
      } as SyncMetadataLocalSource, _scoped.get("com.dalvifen.core.`data`.backup.repository.ZeroBackupRepository") {
        // The key storage, hash generator, key sealer and content encryptor live in the parent
        // cache. Every account's backup repository therefore shares one instance of each, while
        // the repository itself is per account.
        ZeroBackupRepository(BackupRemoteDataSource(authenticatedHttpClient, unauthenticatedHttpClient), parentComponent.provideJvmBackupKeyStorageBackupKeyStorage((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmBackupKeyStorage") {
          JvmBackupKeyStorage(dispatcherProvider)
        } as JvmBackupKeyStorage), parentComponent.provideZeroBackupAuthHashGeneratorBackupAuthHashGenerator((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.backup.ZeroBackupAuthHashGenerator") {
          ZeroBackupAuthHashGenerator()
        } as ZeroBackupAuthHashGenerator), parentComponent.provideZeroKeySealerKeySealer((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.encryption.ZeroKeySealer") {
          ZeroKeySealer()
        } as ZeroKeySealer), parentComponent.provideJvmBackupContentEncryptorBackupContentEncryptor((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.encryption.JvmBackupContentEncryptor") {
          JvmBackupContentEncryptor()
        } as JvmBackupContentEncryptor), backupSnapshotLocalSource, userDataStore, dispatcherProvider)
      } as ZeroBackupRepository, _scoped.get("com.dalvifen.core.`data`.backup.sync.merge.SnapshotMerger") {
        // The merger reads through the same cached query source that pendingChangeDataSource
        // wraps, so the engine and the merger see one instance.
        provideSnapshotMerger(backupSnapshotLocalSource, pendingChangeQuerySource) as SnapshotMerger
      } as SnapshotMerger, _scoped.get("com.dalvifen.core.`data`.backup.sync.operation.ProfileCreateOperation") {
        // Receives the same pendingChangeDataSource the engine gets, plus a profile remote data
        // source that is created fresh for this first build.
        ProfileCreateOperation(pendingChangeDataSource, profileLocalDataSource, profileRemoteDataSource)
      } as ProfileCreateOperation, _scoped.get("com.dalvifen.core.`data`.backup.sync.worker.SessionsReadWorker") {
        // The session remote data source is built inside the lambda, so one exists per cached
        // worker.
        provideSessionsReadWorker(parentComponent.userStateMonitor, SessionRemoteDataSource(authenticatedHttpClient), dalviFenRoomDatabase, dispatcherProvider) as SessionsReadWorker
      } as SessionsReadWorker, provideZeroKnownDeviceRepositoryKnownDeviceRepository(_scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroKnownDeviceRepository") {
        // The device-linking data source is cached in the parent and shared by all accounts. The
        // local known-device source reads this account's database.
        ZeroKnownDeviceRepository((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.DeviceLinkingDataSource") {
          parentComponent.provideDeviceLinkingDataSource(authenticatedHttpClient, unauthenticatedHttpClient, responseHandler) as DeviceLinkingDataSource
        } as DeviceLinkingDataSource, _scoped.get("com.dalvifen.core.`data`.auth.datasource.KnownDeviceLocalDataSource") {
          provideKnownDeviceLocalDataSource(dalviFenRoomDatabase, dispatcherProvider) as KnownDeviceLocalDataSource
        } as KnownDeviceLocalDataSource, dispatcherProvider)
      } as ZeroKnownDeviceRepository), parentComponent.applicationCoroutineScope)
    } as ZeroSyncEngine)
  }

  // Public but not an override, so callers reach it only through this concrete type. It uses the
  // same cached account local data source as accountRepository.
  public val accountCreationRepository: AccountCreationRepository
    get() = _scoped.get("com.dalvifen.core.domain.account.repository.AccountCreationRepository") {
    provideAccountCreationRepository(accountLocalDataSource, dispatcherProvider, timeProvider) as AccountCreationRepository
  } as AccountCreationRepository

  // The ZeroDatabaseCleaner and its local source are cached, but the wrapping provide call runs on
  // each read.
  public val databaseCleaner: DatabaseCleaner
    get() = provideZeroDatabaseCleanerDatabaseCleaner(_scoped.get("com.dalvifen.core.`data`.db.ZeroDatabaseCleaner") {
    ZeroDatabaseCleaner(_scoped.get("com.dalvifen.core.`data`.db.DatabaseCleanerLocalSource") {
      provideDatabaseCleanerLocalSource(dalviFenRoomDatabase, dispatcherProvider) as DatabaseCleanerLocalSource
    } as DatabaseCleanerLocalSource)
  } as ZeroDatabaseCleaner)

  // Cached per account. Its file helpers and contact repositories are grouped into two holder
  // objects, each cached under its own key.
  public override val profileRepository: ProfileRepository
    get() {
    require(parentComponent is ScopedComponent)
    return _scoped.get("com.dalvifen.core.domain.profile.repository.ProfileRepository") {
      provideProfileRepository(transactionManager, profileLocalDataSource, profileRemoteDataSource, _scoped.get("com.dalvifen.core.`data`.profile.repository.ProfileFileDependencies") {
        // The remote file source is built once inside the holder's lambda. Its reader is cached in
        // the parent, so accounts share one FileReader.
        provideProfileFileDependencies(FileRemoteDataSource(authenticatedHttpClient, unauthenticatedHttpClient, responseHandler, (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.`file`.FileReader") {
          parentComponent.provideFileReader(dispatcherProvider) as FileReader
        } as FileReader), (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.`file`.FileWriter") {
          // The writer is cached in the parent and built from the shared storagePathProvider, so
          // all accounts share one writer.
          parentComponent.provideFileWriter(storagePathProvider, dispatcherProvider) as FileWriter
        } as FileWriter) as ProfileFileDependencies
      } as ProfileFileDependencies, emailLocalDataSource, phoneNumberLocalDataSource, _scoped.get("com.dalvifen.core.`data`.profile.repository.ProfileContactRepositories") {
        // The email and phone repositories are cached separately, so any other lookup of either
        // key gets the instance stored inside this holder.
        provideProfileContactRepositories(_scoped.get("com.dalvifen.core.`data`.profile.repository.ZeroProfileEmailRepository") {
          provideProfileEmailRepository(transactionManager, emailLocalDataSource, dispatcherProvider, timeProvider) as ZeroProfileEmailRepository
        } as ZeroProfileEmailRepository, _scoped.get("com.dalvifen.core.`data`.profile.repository.ZeroProfilePhoneNumberRepository") {
          provideProfilePhoneNumberRepository(transactionManager, phoneNumberLocalDataSource, dispatcherProvider, timeProvider) as ZeroProfilePhoneNumberRepository
        } as ZeroProfilePhoneNumberRepository) as ProfileContactRepositories
      } as ProfileContactRepositories, pendingChangeWriteSource, dispatcherProvider, timeProvider) as ProfileRepository
    } as ProfileRepository
  }

  // Shares the account and profile local data sources with the other repositories, because all of
  // them read through the same cached getters.
  public override val accountRepository: AccountRepository
    get() = _scoped.get("com.dalvifen.core.domain.account.repository.AccountRepository") {
    provideAccountRepository(accountLocalDataSource, profileLocalDataSource, dispatcherProvider) as AccountRepository
  } as AccountRepository

  // Private and cached per container. Each account container opens its database from its own
  // userData, while the builder factory is shared through the parent cache. Almost every local
  // data source below is built on this getter.
  private val dalviFenRoomDatabase: DalviFenRoomDatabase
    get() {
    require(parentComponent is ScopedComponent)
    return _scoped.get("com.dalvifen.core.`data`.db.room.DalviFenRoomDatabase") {
      provideRoomDatabase((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.room.PlatformRoomDatabaseBuilderFactory") {
        parentComponent.providePlatformRoomDatabaseBuilderFactory() as PlatformRoomDatabaseBuilderFactory
      } as PlatformRoomDatabaseBuilderFactory, userData) as DalviFenRoomDatabase
    } as DalviFenRoomDatabase
  }

  // Wraps the same cached database, so transactions run against the store that the profile, email
  // and phone sources use.
  private val transactionManager: TransactionManager
    get() = _scoped.get("com.dalvifen.core.`data`.db.TransactionManager") {
    provideTransactionManager(dalviFenRoomDatabase, dispatcherProvider) as TransactionManager
  } as TransactionManager

  // Resolved from the parent cache and never stored here, so every account uses the application's
  // single dispatcher provider.
  private val dispatcherProvider: DispatcherProvider
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.DispatcherProvider") {
      parentComponent.provideDispatcherProvider() as DispatcherProvider
    } as DispatcherProvider
  }

  // Built with the pending-change write source, so the profile source and the sync engine's
  // pending-change data source share one writer.
  private val profileLocalDataSource: ProfileLocalDataSource
    get() = _scoped.get("com.dalvifen.core.`data`.profile.datasource.ProfileLocalDataSource") {
    provideProfileLocalDataSource(dalviFenRoomDatabase, pendingChangeWriteSource) as ProfileLocalDataSource
  } as ProfileLocalDataSource

  // One instance per account. The profile, email and phone sources and pendingChangeDataSource all
  // receive it, so they write through one object.
  private val pendingChangeWriteSource: PendingChangeWriteSource
    get() = _scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.PendingChangeWriteSource") {
    providePendingChangeWriteSource(dalviFenRoomDatabase) as PendingChangeWriteSource
  } as PendingChangeWriteSource

  // Not cached: every read constructs a new ProfileRemoteDataSource, though its HTTP client and
  // response handler are shared instances.
  private val profileRemoteDataSource: ProfileRemoteDataSource
    get() = ProfileRemoteDataSource(authenticatedHttpClient, responseHandler)

  // Cached in the parent under a key prefixed with its qualifier. This keeps it and the
  // unauthenticated client as two separate HttpClient instances even though both have the same
  // type.
  private val authenticatedHttpClient: HttpClient
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("@AuthenticatedHttpClientio.ktor.client.HttpClient") {
      // Building this client first builds the token refresh manager. The manager's refresh data
      // source and auth data source use the unauthenticated client, so the authenticated client is
      // not among its own inputs.
      parentComponent.provideAuthenticatedHttpClient(apiUrlProvider, (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.TokenRefreshManager") {
        parentComponent.provideTokenRefreshManager(userDataStore, (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.auth.TokenRefreshRepository") {
          parentComponent.provideTokenRefreshRepository((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.TokenRefreshDataSource") {
            parentComponent.provideTokenRefreshDataSource(unauthenticatedHttpClient, responseHandler) as TokenRefreshDataSource
          } as TokenRefreshDataSource) as TokenRefreshRepository
        } as TokenRefreshRepository, deviceKeyStorage, deviceKeyStrengthStore, parentComponent.provideZeroAuthRepositoryAuthRepository((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroAuthRepository") {
          ZeroAuthRepository((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.AuthDataSource") {
            parentComponent.provideAuthDataSource(unauthenticatedHttpClient, responseHandler) as AuthDataSource
          } as AuthDataSource)
        } as ZeroAuthRepository), parentComponent.provideZeroMessageSignerMessageSigner((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.signing.ZeroMessageSigner") {
          ZeroMessageSigner()
        } as ZeroMessageSigner)) as TokenRefreshManager
      } as TokenRefreshManager, parentComponent.appInfo) as HttpClient
    } as HttpClient
  }

  // Built from the app info and an API environment repository that uses the storage paths, Json
  // and dispatchers. All of these are parent-level, so every account resolves URLs through one
  // provider.
  private val apiUrlProvider: ApiUrlProvider
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiUrlProvider") {
      parentComponent.provideApiUrlProvider(parentComponent.appInfo, (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiEnvironmentRepository") {
        parentComponent.provideApiEnvironmentRepository(storagePathProvider, json, dispatcherProvider) as ApiEnvironmentRepository
      } as ApiEnvironmentRepository) as ApiUrlProvider
    } as ApiUrlProvider
  }

  // Shared application-wide. It is used by the file writer, the API environment repository and
  // both proto stores below.
  private val storagePathProvider: StoragePathProvider
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.StoragePathProvider") {
      parentComponent.provideStoragePathProvider() as StoragePathProvider
    } as StoragePathProvider
  }

  // One parent-level Json instance, given to the response handler, the API environment repository
  // and the proto user data store.
  private val json: Json
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("kotlinx.serialization.json.Json") {
      parentComponent.provideJson() as Json
    } as Json
  }

  // Wraps a parent-cached ProtoUserDataStore. That store takes the application coroutine scope,
  // auth token storage, Json, device key storage and key strength store.
  private val userDataStore: UserDataStore
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.user.`data`.UserDataStore") {
      parentComponent.provideUserDataStore((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.user.`data`.ProtoUserDataStore") {
        parentComponent.provideProtoUserDataStore(parentComponent.applicationCoroutineScope, storagePathProvider, parentComponent.provideJvmAuthTokenStorageAuthTokenStorage((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmAuthTokenStorage") {
          JvmAuthTokenStorage(dispatcherProvider)
        } as JvmAuthTokenStorage), json, deviceKeyStorage, deviceKeyStrengthStore) as ProtoUserDataStore
      } as ProtoUserDataStore) as UserDataStore
    } as UserDataStore
  }

  // JvmDeviceKeyStorage is cached in the parent, but provideJvmDeviceKeyStorageDeviceKeyStorage
  // runs on every read and its result is not cached.
  private val deviceKeyStorage: DeviceKeyStorage
    get() {
    require(parentComponent is ScopedComponent)
    return parentComponent.provideJvmDeviceKeyStorageDeviceKeyStorage((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage") {
      JvmDeviceKeyStorage(dispatcherProvider)
    } as JvmDeviceKeyStorage)
  }

  // Follows the same pattern as deviceKeyStorage: the ZeroDeviceKeyStrengthStore and its proto
  // store are cached, but the outer provide call is not.
  private val deviceKeyStrengthStore: DeviceKeyStrengthStore
    get() {
    require(parentComponent is ScopedComponent)
    return parentComponent.provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.ZeroDeviceKeyStrengthStore") {
      // The key includes the generic argument, so a ProtoStore for another payload type would get
      // its own entry under a different key.
      ZeroDeviceKeyStrengthStore((parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.auth.DeviceKeyStrengthPayload>") {
        parentComponent.provideDeviceKeyStrengthProtoStore(parentComponent.applicationCoroutineScope, storagePathProvider)
      } as ProtoStore<DeviceKeyStrengthPayload>)
    } as ZeroDeviceKeyStrengthStore)
  }

  // Needs only the URL provider and app info, with no token refresh manager. This is why the
  // refresh and auth data sources can use it without depending on the authenticated client.
  private val unauthenticatedHttpClient: HttpClient
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("@UnauthenticatedHttpClientio.ktor.client.HttpClient") {
      parentComponent.provideUnauthenticatedHttpClient(apiUrlProvider, parentComponent.appInfo) as HttpClient
    } as HttpClient
  }

  // One parent-level handler built from the shared Json and used by the remote data sources in
  // both containers' graphs.
  private val responseHandler: ResponseHandler
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.network.ResponseHandler") {
      parentComponent.provideResponseHandler(json) as ResponseHandler
    } as ResponseHandler
  }

  // Reads this account's database and records changes through the shared pending-change writer,
  // like the profile local source.
  private val emailLocalDataSource: EmailLocalDataSource
    get() = _scoped.get("com.dalvifen.core.`data`.user.datasource.EmailLocalDataSource") {
    provideEmailLocalDataSource(dalviFenRoomDatabase, pendingChangeWriteSource) as EmailLocalDataSource
  } as EmailLocalDataSource

  // Built the same way as the email source, on the same database and pending-change writer.
  private val phoneNumberLocalDataSource: PhoneNumberLocalDataSource
    get() = _scoped.get("com.dalvifen.core.`data`.user.datasource.PhoneNumberLocalDataSource") {
    providePhoneNumberLocalDataSource(dalviFenRoomDatabase, pendingChangeWriteSource) as PhoneNumberLocalDataSource
  } as PhoneNumberLocalDataSource

  // Parent-level and shared by the MFA, account creation, profile, email and phone repositories.
  private val timeProvider: TimeProvider
    get() {
    require(parentComponent is ScopedComponent)
    return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.time.TimeProvider") {
      parentComponent.provideTimeProvider() as TimeProvider
    } as TimeProvider
  }

  // Combines the per-account query and write sources, so this wrapper and the snapshot merger work
  // on the same query object.
  private val pendingChangeDataSource: PendingChangeDataSource
    get() = _scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.PendingChangeDataSource") {
    PendingChangeDataSource(pendingChangeQuerySource, pendingChangeWriteSource)
  } as PendingChangeDataSource

  // One instance per account, built on this account's database.
  private val pendingChangeQuerySource: PendingChangeQuerySource
    get() = _scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.PendingChangeQuerySource") {
    providePendingChangeQuerySource(dalviFenRoomDatabase) as PendingChangeQuerySource
  } as PendingChangeQuerySource

  // The card encryption helper is cached in the parent. The snapshot source is per account because
  // it reads this account's database.
  private val backupSnapshotLocalSource: BackupSnapshotLocalSource
    get() {
    require(parentComponent is ScopedComponent)
    return _scoped.get("com.dalvifen.core.`data`.backup.snapshot.BackupSnapshotLocalSource") {
      provideBackupSnapshotLocalSource(dalviFenRoomDatabase, dispatcherProvider, (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.security.CardEncryption") {
        parentComponent.provideCardEncryption() as CardEncryption
      } as CardEncryption) as BackupSnapshotLocalSource
    } as BackupSnapshotLocalSource
  }

  // Shared by accountRepository and accountCreationRepository, so both work on one instance.
  private val accountLocalDataSource: AccountLocalDataSource
    get() = _scoped.get("com.dalvifen.core.`data`.account.datasource.AccountLocalDataSource") {
    provideAccountLocalDataSource(dalviFenRoomDatabase) as AccountLocalDataSource
  } as AccountLocalDataSource

  // Public but not an override, and cached per container. It wraps the same database instance
  // every local source here uses.
  public val databaseLifecycle: AccountDatabaseLifecycle
    get() = _scoped.get("com.dalvifen.core.`data`.db.AccountDatabaseLifecycle") {
    provideAccountDatabaseLifecycle(dalviFenRoomDatabase) as AccountDatabaseLifecycle
  } as AccountDatabaseLifecycle
}
