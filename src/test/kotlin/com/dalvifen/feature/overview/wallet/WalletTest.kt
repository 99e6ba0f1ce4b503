/*
 * Checks the wallet screen from a refused card to one stored and removed, and that the data folder
 * never holds the full card number, then tests card validation and CardEncryption directly.
 */
package com.dalvifen.feature.overview.wallet

import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import java.io.File
import java.nio.file.Files
import kotlin.test.*

class WalletTest {
    @Test
    fun addRefuseAndRemoveCardsStoredEncrypted() {
        val install = TestInstall().apply { registerWithProfile() }
        val wallet = install.screenViewModel(WalletViewModel::class)
        // The expiry year is empty, so the first add must fail.
        val input = CardInput("Ann Lee", "4111 1111 1111 1111", "12", "")
        wallet.onInputChange(input)
        wallet.addCard()
        assertEquals("Enter the expiry year as YY or YYYY.", wallet.state.await { it.error != null }.error)
        // Two digits are read as 20YY, so 99 becomes 2099.
        wallet.onInputChange(input.copy(expiryYear = "99"))
        wallet.addCard()
        val card = wallet.state.await { it.cards.isNotEmpty() }.cards.single()
        assertEquals(listOf("Ann Lee", "1111", 2099), listOf(card.holderName, card.last4, card.expiryYear))
        // ISO-8859-1 maps every byte to one character, so binary database files can be searched as
        // text.
        val stored = File(install.dataDir, "accounts").walk().filter { it.isFile }.joinToString { it.readText(Charsets.ISO_8859_1) }
        assertTrue("1111" in stored)
        assertFalse("4111111111111111" in stored)
        wallet.removeCard(card)
        wallet.state.await { it.cards.isEmpty() }
    }

    @Test
    fun cardRulesAndEncryption() {
        fun errors(number: String, month: String = "1", year: String = "99") =
            CardInput("Ann", number, month, year).validate()
        assertEquals(listOf("A card number has 12 to 19 digits."), errors("41111"))
        assertEquals(listOf("Enter the expiry month as 1 to 12."), errors("4111111111111111", "13"))

        val dir = Files.createTempDirectory("card").toFile()
        val sealed = CardEncryption(File(dir, "a")).encrypt("4111")
        assertEquals("4111", CardEncryption(File(dir, "a")).decrypt(sealed))
        // Encrypting the same text twice gives different output.
        assertNotEquals(sealed, CardEncryption(File(dir, "a")).encrypt("4111"))
        // A different key file cannot open what the first one sealed.
        assertFails { CardEncryption(File(dir, "b")).decrypt(sealed) }
    }
}
