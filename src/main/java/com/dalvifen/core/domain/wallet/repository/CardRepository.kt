/*
 * Contract for listing, adding and removing a profile's cards; addCard takes the raw CardInput and
 * returns the stored listing form.
 */
package com.dalvifen.core.domain.wallet.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.core.domain.wallet.model.PaymentCard
import kotlinx.coroutines.flow.Flow

/** A profile's payment cards, stored encrypted on this install; every edit is recorded for sync. */
interface CardRepository {
    fun observeCards(profileId: Uuid): Flow<List<PaymentCard>>

    /** Fails with an IllegalArgumentException whose message lists the problems when [input] is invalid. */
    suspend fun addCard(profileId: Uuid, input: CardInput): Result<PaymentCard>

    /**
     * A failure is reported through Result.
     */
    suspend fun removeCard(cardId: Uuid): Result<Unit>
}
