/*
 * Supplies the access token for authenticated calls and renews it when it nears expiry. Renewal is
 * serialized by a mutex, so callers holding the same stale token cause only one server call.
 * ZeroDeviceKeyStrengthStore keeps the device key strength in a ProtoStore and clears it by
 * writing an empty payload.
 */
package com.dalvifen.core.data.auth

import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.storage.*
import com.dalvifen.core.data.network.ApiException
import com.dalvifen.core.data.store.ProtoStore
import com.dalvifen.core.data.user.data.tokenStorage
import com.dalvifen.core.domain.auth.TokenRefreshRepository
import com.dalvifen.core.domain.auth.repository.AuthRepository
import com.dalvifen.core.domain.user.data.UserDataStore
import java.util.Base64
import kotlinx.coroutines.sync.*
import kotlinx.serialization.Serializable

/** Hands out the access token and renews it with the device key; a refused renewal signs this install out. */
class TokenRefreshManager(
    private val userDataStore: UserDataStore,
    private val tokenRefreshRepository: TokenRefreshRepository,
    private val deviceKeyStorage: DeviceKeyStorage,
    deviceKeyStrengthStore: DeviceKeyStrengthStore,
    authRepository: AuthRepository,
    private val messageSigner: MessageSigner,
) {
    private val mutex = Mutex()

    /** The stored access token, renewed first when it is about to expire; null when signed out. */
    suspend fun accessToken(): String? {
        val tokens = userDataStore.tokenStorage.load() ?: return null
        // Example: expiry at 100_000 and now at 91_000 gives 90_000 > 91_000, which is false, so
        // the token is renewed ten seconds before it would expire.
        val fresh = tokens.accessTokenExpiresAtMillis - EXPIRY_MARGIN_MILLIS > System.currentTimeMillis()
        return if (fresh) tokens.accessToken else refresh(tokens.accessToken)
    }

    /** Renews the tokens unless another call already replaced [staleToken]; null when that is not possible. */
    suspend fun refresh(staleToken: String): String? = mutex.withLock {
        val storage = userDataStore.tokenStorage
        val tokens = storage.load() ?: return null
        // A caller that waited on the mutex finds a token already renewed by another caller and
        // returns it without a second request.
        if (tokens.accessToken != staleToken) return tokens.accessToken
        val deviceId = userDataStore.userData.value?.deviceId ?: return null
        val key = deviceKeyStorage.load() ?: return null
        val timestamp = System.currentTimeMillis()
        // The signed text is the refresh token and the timestamp joined by a colon. The same
        // timestamp is sent beside the signature so the two can be matched.
        val signature = messageSigner.sign("${tokens.refreshToken}:$timestamp".toByteArray(), key.privateKey)
        // Only a 4xx ApiException clears the user data. Other failures keep the session for a
        // later retry. Every failure returns null.
        tokenRefreshRepository.refresh(deviceId, tokens.refreshToken, timestamp, Base64.getEncoder().encodeToString(signature))
            .onSuccess { storage.save(it) }
            .onFailure { if ((it as? ApiException)?.status in 400..499) userDataStore.clear() }
            .getOrNull()?.accessToken
    }

    private companion object {
        const val EXPIRY_MARGIN_MILLIS = 10_000L
    }
}

@Serializable
data class DeviceKeyStrengthPayload(val strength: DeviceKeyStrength? = null)

class ZeroDeviceKeyStrengthStore(private val store: ProtoStore<DeviceKeyStrengthPayload>) : DeviceKeyStrengthStore {
    override suspend fun save(strength: DeviceKeyStrength) {
        store.update { DeviceKeyStrengthPayload(strength) }
    }

    override suspend fun clear() {
        store.update { DeviceKeyStrengthPayload() }
    }
}
