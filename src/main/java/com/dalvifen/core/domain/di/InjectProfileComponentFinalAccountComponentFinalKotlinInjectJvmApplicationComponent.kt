/*
 * Builds the dependency graph for one profile by resolving the session, card and apps repositories
 * across three component levels: this profile component, its account parent and the application
 * grandparent. Each cached object sits in the LazyMap of the level that owns it, keyed by a
 * type-name string. Profile data sources and repositories go in this component's map, account
 * objects such as the database in the parent's map, and HTTP clients, stores and settings in the
 * grandparent's map. The first read of a repository builds the whole chain beneath it, and later
 * reads reuse the cached objects. Both ancestors must implement ScopedComponent, because the
 * getters cast them to reach their maps.
 */
package com.dalvifen.core.domain.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStrengthStore
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage
import com.dalvifen.core.data.account.di.AccountComponentFinalKotlinInjectJvmApplicationComponent
import com.dalvifen.core.data.app.datasource.AppLocalDataSource
import com.dalvifen.core.data.app.datasource.AppRemoteDataSource
import com.dalvifen.core.data.auth.ZeroDeviceKeyStrengthStore
import com.dalvifen.core.data.auth.repository.ZeroAuthRepository
import com.dalvifen.core.data.auth.repository.ZeroKnownDeviceRepository
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.network.ApiUrlProvider
import com.dalvifen.core.domain.session.repository.SessionRepository
import com.dalvifen.core.domain.wallet.repository.CardRepository
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import me.tatarka.inject.internal.LazyMap
import me.tatarka.inject.internal.ScopedComponent
import kotlin.reflect.KClass

/**
 * Takes the account component and a profile id and hands both to the abstract profile component,
 * then fills in its repository members by caching each one in the scoped maps.
 */
public class InjectProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(
    parentComponent: AccountComponentFinalKotlinInjectJvmApplicationComponent,
    profileId: String,
) : ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(
    parentComponent,
    profileId,
), ScopedComponent {
    /**
     * Holds this profile's own instances; because lookups go by key string, two getters naming the
     * same key share one object, while a differently spelled key would quietly build a second one.
     */
    public override val _scoped: LazyMap = LazyMap()

    /**
     * Not cached here: provideScreenComponentFactory runs again on every read.
     */
    public val screenComponentFactory: ScreenComponent.Factory
        get() = provideScreenComponentFactory()

    // Shared instances live in the scoped map of the component that owns them.
    private val dalviFenRoomDatabase: DalviFenRoomDatabase get() {
        // Fails with IllegalArgumentException before the cast below if the account component has
        // no scoped map.
        require(parentComponent is ScopedComponent)
        // Cached in the account component's map, so every profile component created under the same
        // account gets the same database, built from the application-wide builder factory and the
        // account's userData.
        return (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.room.DalviFenRoomDatabase") {
            parentComponent.provideRoomDatabase(
                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.room.PlatformRoomDatabaseBuilderFactory") {
                    parentComponent.parentComponent.providePlatformRoomDatabaseBuilderFactory()
                },
                parentComponent.userData,
            )
        }
    }
    /**
     * One dispatcher provider for the whole application; almost every data source and repository
     * below takes it.
     */
    private val dispatcherProvider: DispatcherProvider get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.DispatcherProvider") {
            parentComponent.parentComponent.provideDispatcherProvider()
        }
    /**
     * Reading this the first time builds the token refresh manager and everything it needs, namely
     * the user data store, token refresh repository, device key storage and strength store, auth
     * repository and message signer, before the client itself.
     */
    private val authenticatedHttpClient: HttpClient get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("@AuthenticatedHttpClientio.ktor.client.HttpClient") {
            parentComponent.parentComponent.provideAuthenticatedHttpClient(
                apiUrlProvider,
                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.TokenRefreshManager") {
                    parentComponent.parentComponent.provideTokenRefreshManager(
                        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.user.`data`.UserDataStore") {
                            parentComponent.parentComponent.provideUserDataStore(
                                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.user.`data`.ProtoUserDataStore") {
                                    parentComponent.parentComponent.provideProtoUserDataStore(
                                        parentComponent.parentComponent.applicationCoroutineScope,
                                        storagePathProvider,
                                        parentComponent.parentComponent.provideJvmAuthTokenStorageAuthTokenStorage(
                                            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmAuthTokenStorage") {
                                                JvmAuthTokenStorage(dispatcherProvider)
                                            }
                                        ),
                                        json,
                                        deviceKeyStorage,
                                        deviceKeyStrengthStore,
                                    )
                                }
                            )
                        },
                        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.auth.TokenRefreshRepository") {
                            parentComponent.parentComponent.provideTokenRefreshRepository(
                                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.TokenRefreshDataSource") {
                                    parentComponent.parentComponent.provideTokenRefreshDataSource(
                                        unauthenticatedHttpClient,
                                        responseHandler,
                                    )
                                }
                            )
                        },
                        deviceKeyStorage,
                        deviceKeyStrengthStore,
                        parentComponent.parentComponent.provideZeroAuthRepositoryAuthRepository(
                            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroAuthRepository") {
                                // The auth repository also talks through the unauthenticated
                                // client, via a cached AuthDataSource that shares the same
                                // response handler.
                                ZeroAuthRepository(
                                    (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.AuthDataSource") {
                                        parentComponent.parentComponent.provideAuthDataSource(
                                            unauthenticatedHttpClient,
                                            responseHandler,
                                        )
                                    }
                                )
                            }
                        ),
                        parentComponent.parentComponent.provideZeroMessageSignerMessageSigner(
                            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.signing.ZeroMessageSigner") {
                                // The message signer takes no dependencies and is cached
                                // application-wide.
                                ZeroMessageSigner()
                            }
                        ),
                    )
                },
                parentComponent.parentComponent.appInfo,
            )
        }
    /**
     * Both HTTP clients receive this same cached provider, built from appInfo and an environment
     * repository that stores its data under the storage paths with json.
     */
    private val apiUrlProvider: ApiUrlProvider get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiUrlProvider") {
            parentComponent.parentComponent.provideApiUrlProvider(
                parentComponent.parentComponent.appInfo,
                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.domain.network.ApiEnvironmentRepository") {
                    parentComponent.parentComponent.provideApiEnvironmentRepository(
                        storagePathProvider,
                        json,
                        dispatcherProvider,
                    )
                },
            )
        }
    private val storagePathProvider: StoragePathProvider get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.StoragePathProvider") {
            parentComponent.parentComponent.provideStoragePathProvider()
        }
    private val json: Json get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("kotlinx.serialization.json.Json") {
            parentComponent.parentComponent.provideJson()
        }
    /**
     * The provider call here runs on every read and is not cached; only the JvmDeviceKeyStorage it
     * wraps is a single shared instance.
     */
    private val deviceKeyStorage: DeviceKeyStorage get() =
        parentComponent.parentComponent.provideJvmDeviceKeyStorageDeviceKeyStorage(
            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage") {
                JvmDeviceKeyStorage(dispatcherProvider)
            }
        )
    /**
     * Same pattern: the wrapper call repeats per read, while the ZeroDeviceKeyStrengthStore and
     * its ProtoStore of DeviceKeyStrengthPayload are cached at application level.
     */
    private val deviceKeyStrengthStore: DeviceKeyStrengthStore get() =
        parentComponent.parentComponent.provideZeroDeviceKeyStrengthStoreDeviceKeyStrengthStore(
            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.ZeroDeviceKeyStrengthStore") {
                ZeroDeviceKeyStrengthStore(
                    (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.store.ProtoStore<com.dalvifen.core.`data`.auth.DeviceKeyStrengthPayload>") {
                        parentComponent.parentComponent.provideDeviceKeyStrengthProtoStore(
                            parentComponent.parentComponent.applicationCoroutineScope,
                            storagePathProvider,
                        )
                    },
                )
            }
        )
    /**
     * Built from the API URL provider and appInfo only, with no token refresh, so it is usable
     * before any token exists.
     */
    private val unauthenticatedHttpClient: HttpClient get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("@UnauthenticatedHttpClientio.ktor.client.HttpClient") {
            parentComponent.parentComponent.provideUnauthenticatedHttpClient(
                apiUrlProvider,
                parentComponent.parentComponent.appInfo,
            )
        }
    /**
     * One response handler, built from the shared Json instance, is passed to every remote data
     * source that takes one.
     */
    private val responseHandler: ResponseHandler get() =
        (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.network.ResponseHandler") {
            parentComponent.parentComponent.provideResponseHandler(json)
        }

    /**
     * Profile-scoped; sessionRepository and appsRepository both read this getter, so they share
     * one local app data source per profile.
     */
    private val appLocalDataSource: AppLocalDataSource get() =
        _scoped.get("com.dalvifen.core.`data`.app.datasource.AppLocalDataSource") {
            provideAppLocalDataSource(dalviFenRoomDatabase, dispatcherProvider)
        }
    public override val sessionRepository: SessionRepository get() {
        // Checked before the casts to ScopedComponent used inside the lambda below.
        require(parentComponent is ScopedComponent)
        return _scoped.get("com.dalvifen.core.domain.session.repository.SessionRepository") {
            // SessionRemoteDataSource is constructed inline rather than cached by key, but the
            // surrounding cache makes this lambda run once per profile component.
            provideSessionRepository(
                _scoped.get("com.dalvifen.core.`data`.session.datasource.SessionDataSource") {
                    // Session storage is per profile, but it writes to the account-wide database.
                    provideSessionDataSource(dalviFenRoomDatabase, dispatcherProvider)
                },
                SessionRemoteDataSource(authenticatedHttpClient),
                appLocalDataSource,
                parentComponent.provideZeroKnownDeviceRepositoryKnownDeviceRepository(
                    (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.repository.ZeroKnownDeviceRepository") {
                        // The known-device repository lives in the account's map, so profiles of
                        // one account share it, while its device-linking data source is
                        // application-wide and takes both HTTP clients.
                        ZeroKnownDeviceRepository(
                            (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.DeviceLinkingDataSource") {
                                parentComponent.parentComponent.provideDeviceLinkingDataSource(
                                    authenticatedHttpClient,
                                    unauthenticatedHttpClient,
                                    responseHandler,
                                )
                            },
                            (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.auth.datasource.KnownDeviceLocalDataSource") {
                                // Known-device rows come from the shared account database, cached
                                // at account level like the repository that uses them.
                                parentComponent.provideKnownDeviceLocalDataSource(
                                    dalviFenRoomDatabase,
                                    dispatcherProvider,
                                )
                            },
                            dispatcherProvider,
                        )
                    }
                ),
                dispatcherProvider,
            )
        }
    }
    public override val cardRepository: CardRepository get() {
        // Guards the ScopedComponent casts on parentComponent inside the lambda.
        require(parentComponent is ScopedComponent)
        return _scoped.get("com.dalvifen.core.domain.wallet.repository.CardRepository") {
            provideCardRepository(
                (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.db.TransactionManager") {
                    parentComponent.provideTransactionManager(
                        dalviFenRoomDatabase,
                        dispatcherProvider,
                    )
                },
                _scoped.get("com.dalvifen.core.`data`.user.datasource.CardLocalDataSource") {
                    // Card storage is per profile, but the pending-change writer it records into
                    // is account-scoped and shared.
                    provideCardLocalDataSource(
                        dalviFenRoomDatabase,
                        (parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.backup.sync.datasource.PendingChangeWriteSource") {
                            parentComponent.providePendingChangeWriteSource(dalviFenRoomDatabase)
                        },
                    )
                },
                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.`data`.security.CardEncryption") {
                    // Card encryption comes from the application level, so every account and
                    // profile uses one instance.
                    parentComponent.parentComponent.provideCardEncryption()
                },
                dispatcherProvider,
                (parentComponent.parentComponent as ScopedComponent)._scoped.get("com.dalvifen.core.common.time.TimeProvider") {
                    // The time provider is application-wide as well; the card repository is the
                    // only consumer of it in this component.
                    parentComponent.parentComponent.provideTimeProvider()
                },
            )
        }
    }
    /**
     * No require guard here, since no cast to ScopedComponent happens; profileRepository comes
     * straight from the account component.
     */
    public override val appsRepository: AppsRepository get() =
        _scoped.get("com.dalvifen.core.domain.app.repository.AppsRepository") {
            provideAppRepository(
                appLocalDataSource,
                AppRemoteDataSource(
                    authenticatedHttpClient,
                    deviceKeyStorage,
                ),
                parentComponent.profileRepository,
                dispatcherProvider,
            )
        }
}

/**
 * Lets callers write the abstract profile component class with .create(parent, profileId) and get
 * this concrete implementation while seeing only the abstract type.
 */
public fun KClass<ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent>.create(
  parentComponent: AccountComponentFinalKotlinInjectJvmApplicationComponent,
  profileId: String,
): ProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent =
    InjectProfileComponentFinalAccountComponentFinalKotlinInjectJvmApplicationComponent(parentComponent,
      profileId)
