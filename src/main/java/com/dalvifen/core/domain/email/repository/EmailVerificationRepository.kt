/*
 * Declares the two server steps of email verification: sending a code to an address, then checking
 * the code the user enters.
 */
package com.dalvifen.core.domain.email.repository

import com.dalvifen.core.common.Uuid

interface EmailVerificationRepository {
    /** Asks the server to mail a verification code to [address]. */
    suspend fun requestCode(emailId: Uuid, address: String): Result<Unit>

    /** Checks [code] at the server and, when accepted, marks the email verified locally. */
    suspend fun verify(emailId: Uuid, code: String): Result<Unit>
}
