/*
 * Picks a stored value to pre-fill one field of an app's data request.
 */
package com.dalvifen.core.domain.app.usecase

import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.model.ProfileEmail
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber

/** The profile's value for a requested field name ("" when unknown). */
class GetPrePopulatedFieldValueUseCase {
    operator fun invoke(
        fieldName: String,
        profile: Profile?,
        emails: List<ProfileEmail>,
        phoneNumbers: List<ProfilePhoneNumber>,
    ): String {
        val data = profile?.personalData
        // Personal fields come from the profile and are all empty when the profile is null. Email
        // and phone use the first list entry. Country code "+44" with number "7700" gives "+44
        // 7700", an empty country code gives just "7700", and an unknown name gives "".
        return when (fieldName) {
            "firstName" -> data?.firstName
            "lastName" -> data?.lastName
            "dateOfBirth" -> data?.dateOfBirth
            "nationality" -> data?.nationality
            "street" -> data?.street
            "city" -> data?.city
            "postalCode" -> data?.postalCode
            "country" -> data?.country
            "email" -> emails.firstOrNull()?.address
            "phone" -> phoneNumbers.firstOrNull()?.let { "${it.countryCode} ${it.number}".trim() }
            else -> null
        }.orEmpty()
    }
}
