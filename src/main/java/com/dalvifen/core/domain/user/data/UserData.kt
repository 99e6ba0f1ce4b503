/*
 * Serializable record of the signed-in account and device, optionally with an active profile. The
 * two subtypes carry SerialName tags that are written as the type discriminator in stored JSON.
 * The extension helpers read the active profile and switch between the two subtypes.
 */
package com.dalvifen.core.domain.user.data

import com.dalvifen.core.common.Uuid
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What this install knows about its signed-in account; secrets live in the key and token storages. */
@Serializable
sealed interface UserData {
    val accountId: Uuid
    val deviceId: String

    /** Signed in, no profile chosen yet. */
    @Serializable
    @SerialName("account")
    data class Account(override val accountId: Uuid, override val deviceId: String) : UserData

    @Serializable
    @SerialName("accountWithProfile")
    data class AccountWithProfile(
        override val accountId: Uuid,
        override val deviceId: String,
        val profileId: Uuid,
    ) : UserData
}

fun UserData.getActiveProfileId(): Uuid? = (this as? UserData.AccountWithProfile)?.profileId

/**
 * Keeps the account and device ids and swaps only the subtype: null gives Account, and any id
 * gives AccountWithProfile.
 */
fun UserData.withActiveProfile(profileId: Uuid?): UserData =
    if (profileId == null) {
        UserData.Account(accountId, deviceId)
    } else {
        UserData.AccountWithProfile(accountId, deviceId, profileId)
    }

interface UserDataStore {
    /** Null while logged out or before the stored data is read (see [isLoaded]). */
    val userData: StateFlow<UserData?>

    /**
     * Lets readers tell not-yet-read apart from logged out, since both show userData as null.
     */
    val isLoaded: StateFlow<Boolean>

    suspend fun save(userData: UserData)

    suspend fun setActiveProfile(profileId: Uuid?)

    /** Removes the user data, tokens and device key of this install. */
    suspend fun clear()
}
