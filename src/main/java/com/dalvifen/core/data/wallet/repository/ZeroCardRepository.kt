/*
 * Stores payment cards for profiles. The card number and holder name are encrypted together as
 * JSON in one column, while the last four digits and the expiry stay in plain columns for listing.
 * Adding validates the input, builds the row and writes it inside a transaction. Reading decrypts
 * only to recover the holder name, and removing deletes by id. Failures come back as Result values
 * rather than thrown exceptions.
 */
package com.dalvifen.core.data.wallet.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.user.datasource.CardLocalDataSource
import com.dalvifen.core.data.wallet.db.CardDetails
import com.dalvifen.core.data.wallet.db.CardEntity
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.core.domain.wallet.model.PaymentCard
import com.dalvifen.core.domain.wallet.repository.CardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class ZeroCardRepository(
    private val transactionManager: TransactionManager,
    private val cardLocalDataSource: CardLocalDataSource,
    private val cardEncryption: CardEncryption,
    private val dispatcherProvider: DispatcherProvider,
    private val timeProvider: TimeProvider,
) : CardRepository {
    override fun observeCards(profileId: Uuid): Flow<List<PaymentCard>> =
        cardLocalDataSource.observeCards(profileId.value)
            .map { cards -> cards.map { it.toModel() } }
            .flowOn(dispatcherProvider.io)

    override suspend fun addCard(profileId: Uuid, input: CardInput): Result<PaymentCard> =
        withContext(dispatcherProvider.io) {
            // Validation, encryption and database errors are all caught here and returned as a
            // failed Result.
            runCatching {
                val now = timeProvider.nowMillis()
                val errors = input.validate()
                // All validation messages are joined into the failure's message, one per line.
                require(errors.isEmpty()) { errors.joinToString("\n") }
                // last4 below is takeLast(4) of these digits. A number ending in 1234 lists as
                // "1234", and a number shorter than four digits is kept whole.
                val number = input.digits
                val details = CardDetails(number, input.holderName.trim())
                // The !! on month and year throw inside runCatching, so a missing value also
                // yields a failure.
                val card = CardEntity(
                    id = randomUuid().value,
                    profileId = profileId.value,
                    encryptedDetails = cardEncryption.encrypt(Json.encodeToString(details)),
                    last4 = number.takeLast(4),
                    expiryMonth = input.month!!,
                    expiryYear = input.year!!,
                    createdAtMillis = now,
                )
                transactionManager.inTransaction { cardLocalDataSource.upsert(card) }
                card.toModel()
            }
        }

    override suspend fun removeCard(cardId: Uuid): Result<Unit> = runCatching {
        val removed = transactionManager.inTransaction { cardLocalDataSource.delete(cardId.value) }
        // A false from delete, meaning no row had that id, becomes a failure carrying this
        // message.
        check(removed) { "This card no longer exists." }
    }

    private fun CardEntity.toModel(): PaymentCard {
        // A card whose details cannot be decrypted (its key file was lost) is still listed and can be removed.
        val holderName = runCatching {
            Json.decodeFromString<CardDetails>(cardEncryption.decrypt(encryptedDetails)).holderName
        }.getOrDefault("")
        return PaymentCard(Uuid(id), Uuid(profileId), holderName, last4, expiryMonth, expiryYear)
    }
}
