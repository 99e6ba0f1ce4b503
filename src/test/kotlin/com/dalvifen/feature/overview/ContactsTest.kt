/*
 * Tests adding, verifying and removing email addresses and phone numbers on a registered install.
 * Both management view models are created per test instance. Email verification reads the code the
 * stub backend stored, found by the key that ends with the email's id. The refusal test awaits
 * each exact error message.
 */
package com.dalvifen.feature.overview

import com.dalvifen.feature.overview.email.EmailManagementViewModel
import com.dalvifen.feature.overview.email.verification.EmailVerificationViewModel
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.phone.PhoneNumberManagementViewModel
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import kotlin.test.*

class ContactsTest {
    private val install = TestInstall().apply { registerWithProfile() }
    private val emails = install.screenViewModel(EmailManagementViewModel::class, OverviewRoutes.EmailManagement)
    private val phones = install.screenViewModel(PhoneNumberManagementViewModel::class, OverviewRoutes.PhoneManagement)

    @Test
    fun addVerifyWithTheMailedCodeAndRemoveAnEmail() {
        emails.onAddressChange("alice@example.com")
        emails.add()
        val email = emails.uiState.await { it.emails.isNotEmpty() }.emails.single()
        val verification =
            install.screenViewModel(EmailVerificationViewModel::class, OverviewRoutes.EmailVerification(email.id.value, email.address))
        verification.sendCode()
        verification.uiState.await { it.isCodeSent }
        val codes = install.backend.storeField("EmailStore", "codes") as Map<*, *>
        val code = codes.entries.single { "${it.key}".endsWith(email.id.value) }.value.toString()
        // Adds one modulo a million and pads to six digits: 999999 becomes 000000, so the code is
        // always well formed but wrong.
        verification.onCodeChange("%06d".format((code.toInt() + 1) % 1_000_000))
        verification.verify()
        verification.uiState.await { it.error != null }
        verification.onCodeChange(code)
        verification.verify()
        verification.uiState.await { it.isVerified }
        emails.uiState.await { it.emails.single().isVerified }
        emails.remove(email.id)
        emails.uiState.await { it.emails.isEmpty() }
    }

    @Test
    fun addAndRemoveAPhoneNumberWithItsCountryCode() {
        phones.onCountryCodeChosen("+41")
        phones.onNumberChange("79 123-45 67")
        phones.add()
        val phone = phones.uiState.await { it.phoneNumbers.isNotEmpty() }.phoneNumbers.single()
        // Spaces and dashes are dropped: "79 123-45 67" is stored as 791234567 next to "+41".
        assertEquals("+41" to "791234567", phone.countryCode to phone.number)
        phones.remove(phone.id)
        phones.uiState.await { it.phoneNumbers.isEmpty() }
    }

    // Consecutive refusals differ, so a stale message cannot pass.
    @Test
    fun invalidAndDuplicateAddressesAndNumbersAreRefused() {
        emails.onAddressChange("a@b.ch")
        emails.add()
        // Waiting for the cleared input shows the first address was added before the refusals
        // start.
        emails.uiState.await { it.emails.isNotEmpty() && it.newAddress == "" }
        for ((address, error) in listOf("a@b" to "Could not add the address: Enter a valid email address", " A@B.CH" to "Could not add the address: This email address is already added")) {
            emails.onAddressChange(address)
            emails.add()
            emails.uiState.await { it.error == error }
        }
        phones.onNumberChange("1234")
        phones.add()
        phones.uiState.await { it.phoneNumbers.isNotEmpty() && it.number == "" }
        val invalid = "Could not add the number: Enter a phone number of 4 to 15 digits"
        // "12-34" is refused as a duplicate of the stored 1234, the shortest length allowed. "123"
        // is too short, and "79 12a 45" holds a letter.
        for ((number, error) in listOf("123" to invalid, "12-34" to "Could not add the number: This phone number is already added", "79 12a 45" to invalid)) {
            phones.onNumberChange(number)
            phones.add()
            phones.uiState.await { it.error == error }
        }
    }
}
