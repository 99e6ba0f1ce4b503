/*
 * Serializable models of a profile, its personal data, verification status and contact entries;
 * each contact entry points back to its profile through profileId.
 */
package com.dalvifen.core.domain.profile.model

import com.dalvifen.core.common.Uuid
import kotlinx.serialization.Serializable

/**
 * Every field except the ids and displayName has a default, so a new profile starts with empty
 * personal data, no picture and KYC not started.
 */
@Serializable
data class Profile(
    val id: Uuid,
    val accountId: Uuid,
    val displayName: String,
    val personalData: PersonalData = PersonalData(),
    /** Local path of the profile picture, if one was set. */
    val imagePath: String? = null,
    val kycStatus: KycStatus = KycStatus.NotStarted,
    val updatedAtMillis: Long = 0L,
)

/** The profile's personal data; app data requests pre-fill their fields from these. */
@Serializable
data class PersonalData(
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val nationality: String? = null,
    val street: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
)

@Serializable
enum class KycStatus { NotStarted, Pending, Verified, Failed }

@Serializable
data class ProfileEmail(
    val id: Uuid,
    val profileId: Uuid,
    val address: String,
    val isVerified: Boolean = false,
)

/**
 * The country code and the number are kept as two separate strings, exactly as given.
 */
@Serializable
data class ProfilePhoneNumber(
    val id: Uuid,
    val profileId: Uuid,
    val countryCode: String,
    val number: String,
)
