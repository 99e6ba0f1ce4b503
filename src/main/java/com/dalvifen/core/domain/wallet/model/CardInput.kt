/*
 * Form model for a new card. Its derived properties normalise the typed text, and validate
 * collects one message for each faulty field.
 */
package com.dalvifen.core.domain.wallet.model

/** A card as typed by the user; [validate] lists what is wrong with it. */
data class CardInput(
    val holderName: String = "",
    val number: String = "",
    val expiryMonth: String = "",
    val expiryYear: String = "",
) {
    /** The number without spaces or dashes. */
    val digits: String get() = number.filterNot { it == ' ' || it == '-' }

    /**
     * Null unless the trimmed text is a whole number from 1 to 12, so 0 or 13 counts as missing.
     */
    val month: Int? get() = expiryMonth.trim().toIntOrNull()?.takeIf { it in 1..12 }

    /** Two-digit years are taken as 20YY. */
    val year: Int? get() = expiryYear.trim().takeIf { it.length == 2 || it.length == 4 }
        ?.toIntOrNull()?.takeIf { it >= 0 }?.let { if (it < 100) 2000 + it else it }

    /** Empty when the card can be saved. */
    fun validate(): List<String> = buildList {
        if (holderName.isBlank()) add("Enter the cardholder's name.")
        val digits = digits
        when {
            digits.isEmpty() -> add("Enter the card number.")
            // After spaces and dashes are stripped, letters or a length outside 12 to 19 give one
            // shared message; e.g. 4111 1111-1111 1111 becomes 16 digits and passes.
            digits.any { it !in '0'..'9' } || digits.length !in 12..19 -> add("A card number has 12 to 19 digits.")
        }
        if (month == null) add("Enter the expiry month as 1 to 12.")
        if (year == null) add("Enter the expiry year as YY or YYYY.")
    }
}
