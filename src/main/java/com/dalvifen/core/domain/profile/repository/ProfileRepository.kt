/*
 * Declares the profile store's contract: the observe methods stream the stored profile, emails and
 * phone numbers as Flows, and the suspend edits report failure through Result rather than as the
 * only outcome.
 */
package com.dalvifen.core.domain.profile.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.model.ProfileEmail
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import kotlinx.coroutines.flow.Flow

/**
 * The account's profiles with their personal data and contacts, kept in the account database.
 * Every local edit is recorded as a pending change for sync.
 */
interface ProfileRepository {
    /**
     * The element is nullable, so the stream can report a profile that is absent.
     */
    fun observeProfile(profileId: Uuid): Flow<Profile?>

    suspend fun getProfile(profileId: Uuid): Profile?

    /** Creates the profile locally and at the server. */
    suspend fun createProfile(displayName: String): Result<Profile>

    /**
     * The display name travels with the personal data, so both are written in one call.
     */
    suspend fun updatePersonalData(profileId: Uuid, displayName: String, personalData: PersonalData): Result<Unit>

    /** Copies the picture into the app's data folder, uploads it and stores its path. */
    suspend fun setProfileImage(profileId: Uuid, sourceFilePath: String): Result<Unit>

    /**
     * Returns a plain Boolean rather than a Result, so the caller gets only a yes or no answer.
     */
    suspend fun isProfileOwnedByAccount(accountId: Uuid, profileId: Uuid): Boolean

    fun observeEmails(profileId: Uuid): Flow<List<ProfileEmail>>

    /**
     * Succeeds with the created entry, which carries its own id and the profile id.
     */
    suspend fun addEmail(profileId: Uuid, address: String): Result<ProfileEmail>

    suspend fun removeEmail(emailId: Uuid): Result<Unit>

    fun observePhoneNumbers(profileId: Uuid): Flow<List<ProfilePhoneNumber>>

    suspend fun addPhoneNumber(profileId: Uuid, countryCode: String, number: String): Result<ProfilePhoneNumber>

    suspend fun removePhoneNumber(phoneNumberId: Uuid): Result<Unit>
}
