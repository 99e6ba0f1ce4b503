/*
 * Display model of a saved card: only the last four digits are shown, behind a fixed mask.
 */
package com.dalvifen.core.domain.wallet.model

import com.dalvifen.core.common.Uuid

/** A stored payment card as listed; the full number stays encrypted in storage. */
data class PaymentCard(
    val id: Uuid,
    val profileId: Uuid,
    val holderName: String,
    val last4: String,
    val expiryMonth: Int,
    val expiryYear: Int,
) {
    val maskedNumber: String get() = "•••• $last4"
}
