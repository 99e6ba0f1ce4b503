/*
 * Validates and stores phone numbers for a profile through PhoneNumberLocalDataSource. Input is
 * normalised and checked before any database work. The duplicate check and the insert then run in
 * one transaction, and a removal that finds no row is reported as NoSuchElementException.
 */
package com.dalvifen.core.data.profile.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.user.datasource.PhoneNumberLocalDataSource
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import kotlinx.coroutines.flow.Flow

/**
 * A plus, a first digit from 1 to 9, then up to three more digits: "+41" and "+1234" pass, while
 * "+0" and "+12345" fail.
 */
private val COUNTRY_CODE_REGEX = Regex("^\\+[1-9][0-9]{0,3}$")
private val NUMBER_REGEX = Regex("^[0-9]{4,15}$")

class ZeroProfilePhoneNumberRepository(
    private val transactionManager: TransactionManager,
    private val localDataSource: PhoneNumberLocalDataSource,
) {
    fun observePhoneNumbers(profileId: Uuid): Flow<List<ProfilePhoneNumber>> = localDataSource.observePhoneNumbers(profileId)

    /** [number] may contain spaces, dashes and parentheses; they are removed. */
    suspend fun addPhoneNumber(profileId: Uuid, countryCode: String, number: String): Result<ProfilePhoneNumber> {
        val code = countryCode.trim()
        // Strips separators, so "(044) 123-45.67" becomes "0441234567", ten digits. A leading plus
        // is kept, so such a number then fails NUMBER_REGEX.
        val digits = number.filterNot { it.isWhitespace() || it in "-()/." }
        // The country code is checked first, so when both parts are bad only its message comes
        // back.
        if (!COUNTRY_CODE_REGEX.matches(code)) return Result.failure(IllegalArgumentException("Choose a country code like +41"))
        if (!NUMBER_REGEX.matches(digits)) return Result.failure(IllegalArgumentException("Enter a phone number of 4 to 15 digits"))
        return transactionManager.inTransaction {
            // Compares the normalised digits, so "044 123 45" and "044-123-45" count as the same
            // number.
            if (localDataSource.getPhoneNumbers(profileId).any { it.countryCode == code && it.number == digits }) {
                Result.failure(IllegalArgumentException("This phone number is already added"))
            } else {
                val phoneNumber = ProfilePhoneNumber(randomUuid(), profileId, code, digits)
                localDataSource.upsert(phoneNumber)
                Result.success(phoneNumber)
            }
        }
    }

    suspend fun removePhoneNumber(phoneNumberId: Uuid): Result<Unit> =
        if (transactionManager.inTransaction { localDataSource.delete(phoneNumberId) }) {
            Result.success(Unit)
        } else {
            Result.failure(NoSuchElementException("Phone number not found"))
        }
}
