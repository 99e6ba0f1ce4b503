package com.dalvifen.core.data.wallet.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/** [encryptedDetails]: [CardDetails] as JSON, encrypted by CardEncryption; the other columns are for listing. */
@Serializable
@Entity(tableName = "card", indices = [Index("profileId")])
data class CardEntity(
    @PrimaryKey val id: String,
    val profileId: String,
    val encryptedDetails: String,
    val last4: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val createdAtMillis: Long,
)

/** The secret part of a card. */
@Serializable
data class CardDetails(val number: String, val holderName: String)
