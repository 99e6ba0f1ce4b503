/*
 * Turns a BIP39 recovery phrase into the account's secrets. Both derivations first validate the
 * words and compute the 64-byte seed; the backup key then comes from HKDF over that seed and the
 * auth key from HMAC over it.
 */
package com.dalvifen.core.crypto.keys

import com.dalvifen.core.crypto.hkdf
import com.dalvifen.core.crypto.hmac
import com.dalvifen.core.crypto.mnemonic.MnemonicGenerator

/** Derives the account's stable secrets from its recovery phrase. */
interface BackupKeyGenerator {
    /** The 32-byte key that encrypts backups. */
    fun deriveBackupKey(words: List<String>): ByteArray

    /** HMAC-SHA256(seed, "account-auth"); the server keeps only its SHA-256 as a verifier. */
    fun deriveAccountAuthKey(words: List<String>): ByteArray
}

class ZeroBackupKeyGenerator(private val mnemonicGenerator: MnemonicGenerator) : BackupKeyGenerator {
    override fun deriveBackupKey(words: List<String>): ByteArray = hkdf(seed(words), "backup-key")

    override fun deriveAccountAuthKey(words: List<String>): ByteArray = hmac(seed(words), "account-auth".toByteArray())

    private fun seed(words: List<String>): ByteArray {
        // An invalid phrase throws IllegalArgumentException, so neither key is ever derived from
        // bad words.
        require(mnemonicGenerator.validate(words)) { "Invalid recovery phrase" }
        return mnemonicGenerator.toSeed(words)
    }
}
