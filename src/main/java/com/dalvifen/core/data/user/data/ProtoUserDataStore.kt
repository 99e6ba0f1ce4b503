/*
 * Stores the signed-in user's data as nullable JSON in a ProtoStore, where null means there is no
 * user. Clearing wipes the token, device key, key strength and backup key storages before removing
 * the user data.
 */
package com.dalvifen.core.data.user.data

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.data.store.*
import com.dalvifen.core.domain.user.data.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/** UserData in user_data.json under the data folder; the install's tokens and keys are cleared with it. */
class ProtoUserDataStore(
    scope: CoroutineScope,
    storage: StoragePathProvider,
    val authTokenStorage: AuthTokenStorage,
    json: Json,
    private val deviceKeyStorage: DeviceKeyStorage,
    private val deviceKeyStrengthStore: DeviceKeyStrengthStore,
    private val backupKeyStorage: BackupKeyStorage,
) : UserDataStore {
    /**
     * The nullable serializer with null as default means a missing or unreadable file reads as no
     * user.
     */
    private val store = ProtoStore(storage.file("user_data.json"), UserData.serializer().nullable, null, scope, json)

    override val userData: StateFlow<UserData?> = store.data

    /** The file is read when the store is created. */
    override val isLoaded: StateFlow<Boolean> = MutableStateFlow(true)

    override suspend fun save(userData: UserData) {
        store.update { userData }
    }

    override suspend fun setActiveProfile(profileId: Uuid?) {
        // When no user data is saved, the value stays null and nothing is created.
        store.update { it?.withActiveProfile(profileId) }
    }

    override suspend fun clear() {
        // The storages are cleared before the file. If one of them throws, the rest, including the
        // user data, are left as they were.
        authTokenStorage.clear()
        deviceKeyStorage.clear()
        deviceKeyStrengthStore.clear()
        backupKeyStorage.clear()
        store.update { null }
    }
}

/** The token storage behind the app's UserDataStore, which is always a [ProtoUserDataStore]. */
val UserDataStore.tokenStorage: AuthTokenStorage
    get() = (this as ProtoUserDataStore).authTokenStorage
