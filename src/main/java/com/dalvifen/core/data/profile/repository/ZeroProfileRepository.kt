/*
 * Implements ProfileRepository by keeping profiles in the local database and sending the shared
 * fields to the server. Creation waits for the server and stores only what it returns.
 * Personal-data edits are written locally first and reach the server only when the name changed. A
 * picture change uploads the file, saves the returned bytes to a new local file and then removes
 * the old one. Email and phone calls pass straight to the contact repositories.
 */
package com.dalvifen.core.data.profile.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.data.profile.datasource.ProfileRemoteDataSource
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.model.ProfileEmail
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import java.io.File
import kotlinx.coroutines.flow.Flow

class ZeroProfileRepository(
    private val transactionManager: TransactionManager,
    private val localDataSource: ProfileLocalDataSource,
    private val remoteDataSource: ProfileRemoteDataSource,
    private val files: ProfileFileDependencies,
    private val contacts: ProfileContactRepositories,
    private val timeProvider: TimeProvider,
) : ProfileRepository {
    override fun observeProfile(profileId: Uuid): Flow<Profile?> = localDataSource.observeProfile(profileId)

    override suspend fun getProfile(profileId: Uuid): Profile? = localDataSource.getProfile(profileId)

    override suspend fun createProfile(displayName: String): Result<Profile> {
        val name = displayName.trim()
        if (name.isEmpty()) return Result.failure(IllegalArgumentException("Enter a profile name"))
        // The server answers with the owning account's id.
        return remoteDataSource.createProfile(randomUuid(), name).map { created ->
            val profile = Profile(Uuid(created.id), Uuid(created.accountId), created.displayName, updatedAtMillis = timeProvider.nowMillis())
            transactionManager.inTransaction { localDataSource.upsert(profile) }
            profile
        }
    }

    override suspend fun updatePersonalData(profileId: Uuid, displayName: String, personalData: PersonalData): Result<Unit> {
        val name = displayName.trim()
        if (name.isEmpty()) return Result.failure(IllegalArgumentException("Enter a profile name"))
        val old = getProfile(profileId) ?: return Result.failure(NoSuchElementException("Profile not found"))
        // copy keeps the id, account and picture path; personal data is replaced as a whole, not
        // merged field by field.
        val updated = old.copy(displayName = name, personalData = personalData, updatedAtMillis = timeProvider.nowMillis())
        // The local row is written before any server call, so a failed server update still leaves
        // the edit stored. An edit of personal data alone never calls the server, since
        // RemoteProfile has no fields for it.
        transactionManager.inTransaction { localDataSource.upsert(updated) }
        // Best effort: the pending change carries the edit to the backup anyway.
        if (name != old.displayName) remoteDataSource.updateProfile(updated)
        return Result.success(Unit)
    }

    override suspend fun setProfileImage(profileId: Uuid, sourceFilePath: String): Result<Unit> {
        val profile = getProfile(profileId) ?: return Result.failure(NoSuchElementException("Profile not found"))
        // The profile is read before the upload. If the upload fails, that failure is returned and
        // no file or row changes; an exception inside the block below also becomes a failure.
        return files.fileRemoteDataSource.uploadProfileImage(profileId, sourceFilePath).mapCatching { bytes ->
            val now = timeProvider.nowMillis()
            // Keeps the source file's extension, or uses "img" when it has none: "/tmp/me.png" at
            // now 1000 gives "profile-<id>-1000.png".
            val extension = File(sourceFilePath).extension.ifEmpty { "img" }
            // The timestamp in the name keeps the new file from overwriting the old one before the
            // row points at it.
            val file = files.fileWriter.writeImage("profile-$profileId-$now.$extension", bytes)
            transactionManager.inTransaction {
                localDataSource.upsert(profile.copy(imagePath = file.absolutePath, updatedAtMillis = now))
            }
            // The old picture is deleted only after the row names the new file; a null old path
            // skips this.
            profile.imagePath?.let { File(it).delete() }
        }
    }

    /** Downloads the server's picture of each profile whose picture file is missing on this install. */
    suspend fun downloadMissingImages() {
        // getOrThrow makes a failed listing or download throw out of the loop, leaving the
        // profiles not yet reached unchanged.
        for (remote in remoteDataSource.fetchProfiles().getOrThrow()) {
            val url = remote.imageUrl ?: continue
            // Skips profiles not stored here and those whose stored file exists. A null imagePath
            // counts as missing, because the comparison is != true.
            val profile = getProfile(Uuid(remote.id))?.takeIf { it.imagePath?.let(::File)?.exists() != true } ?: continue
            val bytes = files.fileRemoteDataSource.download(url).getOrThrow()
            // Downloaded files always get the .img extension, because the URL is not parsed for
            // one.
            val file = files.fileWriter.writeImage("profile-${profile.id}-${timeProvider.nowMillis()}.img", bytes)
            // Read again: an edit made during the download stays.
            transactionManager.inTransaction {
                // Unlike setProfileImage, this write passes recordChange = false and leaves
                // updatedAtMillis unchanged. A profile that is no longer found is skipped.
                getProfile(profile.id)?.let { localDataSource.upsert(it.copy(imagePath = file.absolutePath), recordChange = false) }
            }
        }
    }

    /**
     * Returns false when the profile is missing, since null never equals an account id.
     */
    override suspend fun isProfileOwnedByAccount(accountId: Uuid, profileId: Uuid): Boolean =
        getProfile(profileId)?.accountId == accountId

    override fun observeEmails(profileId: Uuid): Flow<List<ProfileEmail>> = contacts.emailRepository.observeEmails(profileId)

    override suspend fun addEmail(profileId: Uuid, address: String): Result<ProfileEmail> =
        contacts.emailRepository.addEmail(profileId, address)

    override suspend fun removeEmail(emailId: Uuid): Result<Unit> = contacts.emailRepository.removeEmail(emailId)

    override fun observePhoneNumbers(profileId: Uuid): Flow<List<ProfilePhoneNumber>> =
        contacts.phoneNumberRepository.observePhoneNumbers(profileId)

    override suspend fun addPhoneNumber(profileId: Uuid, countryCode: String, number: String): Result<ProfilePhoneNumber> =
        contacts.phoneNumberRepository.addPhoneNumber(profileId, countryCode, number)

    override suspend fun removePhoneNumber(phoneNumberId: Uuid): Result<Unit> =
        contacts.phoneNumberRepository.removePhoneNumber(phoneNumberId)
}
