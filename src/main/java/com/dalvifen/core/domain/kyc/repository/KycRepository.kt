package com.dalvifen.core.domain.kyc.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.deeplink.KycCompletionEvent

/** Identity verification at the KYC provider; the status itself is the profile's kycStatus. */
interface KycRepository {
    /** Opens a verification session for [profileId] and returns the provider's verification URL. */
    suspend fun startVerification(profileId: Uuid): Result<String>

    /** Stores the result of the provider's callback link on its profile. */
    suspend fun applyCompletion(event: KycCompletionEvent)
}
