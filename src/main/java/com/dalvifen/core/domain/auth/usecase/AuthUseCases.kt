/*
 * Declares the sign-in steps: creating a recovery phrase, registering with it, signing in from it,
 * and renewing tokens with the device key.
 */
package com.dalvifen.core.domain.auth.usecase

interface GenerateMnemonicUseCase {
    /**
     * Returns the words that RegisterAccountUseCase later takes.
     */
    operator fun invoke(): List<String>
}

/** Registers a new account for [words] with a new device key; this install is then signed in. */
interface RegisterAccountUseCase {
    suspend operator fun invoke(words: List<String>): Result<Unit>
}

/** Signs in to the account of [phrase] as a new device; an unknown or invalid phrase fails with a message. */
interface LoginWithMnemonicUseCase {
    suspend operator fun invoke(phrase: String): Result<Unit>
}

/** Gets new tokens for the signed-in device with its stored device key. */
interface LoginWithDeviceKeyUseCase {
    suspend operator fun invoke(): Result<Unit>
}
