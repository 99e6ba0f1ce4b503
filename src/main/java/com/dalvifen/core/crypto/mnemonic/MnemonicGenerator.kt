/*
 * Implements BIP39 phrases over the 2048-word English list. generate and validate share
 * fromEntropy, which appends the SHA-256 checksum bits and slices the result into 11-bit word
 * indexes. validate rebuilds the entropy from the words and accepts the phrase only if re-encoding
 * reproduces it, and toSeed stretches the words with PBKDF2.
 */
package com.dalvifen.core.crypto.mnemonic

import com.dalvifen.core.crypto.randomBytes
import com.dalvifen.core.crypto.sha256
import com.dalvifen.core.crypto.toBytes
import java.math.BigInteger
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/** BIP39 English recovery phrases. */
interface MnemonicGenerator {
    /** A new random 12-word phrase. */
    fun generate(): List<String>

    /** True when every word is on the list and the checksum matches. */
    fun validate(words: List<String>): Boolean

    /** Lower-cases [phrase] and splits it on whitespace. */
    fun normalize(phrase: String): List<String>

    /** The 64-byte BIP39 seed (no passphrase). */
    fun toSeed(words: List<String>): ByteArray
}

class ZeroMnemonicGenerator : MnemonicGenerator {
    /**
     * 16 bytes of entropy give 4 checksum bits, so 132 bits and 12 words.
     */
    override fun generate(): List<String> = fromEntropy(randomBytes(16))

    override fun validate(words: List<String>): Boolean {
        // Only 12, 15, 18, 21 or 24 words pass this check.
        if (words.size !in 12..24 || words.size % 3 != 0) return false
        // Packs 11 bits per word. A word missing from the index makes validate return false at
        // once.
        val bits = words.fold(BigInteger.ZERO) { acc, word ->
            acc.shiftLeft(11).or(BigInteger.valueOf((index[word] ?: return false).toLong()))
        }
        // Drops the words.size / 3 checksum bits and keeps words.size * 4 / 3 bytes of entropy,
        // which is 16 bytes for 12 words. A wrong checksum re-encodes to different words, so the
        // comparison fails.
        return fromEntropy(bits.shiftRight(words.size / 3).toBytes(words.size * 4 / 3)) == words
    }

    override fun normalize(phrase: String): List<String> =
        phrase.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }

    override fun toSeed(words: List<String>): ByteArray {
        // Uses 2048 rounds, a 512-bit output, and the salt "mnemonic" with no passphrase appended.
        val spec = PBEKeySpec(words.joinToString(" ").toCharArray(), "mnemonic".toByteArray(), 2048, 512)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).encoded
    }

    private fun fromEntropy(entropy: ByteArray): List<String> {
        val checksumBits = entropy.size / 4
        // Takes the top entropy.size / 4 bits of the first hash byte: 4 bits for 16 bytes, 8 bits
        // for 32 bytes.
        val checksum = (sha256(entropy)[0].toInt() and 0xFF) shr (8 - checksumBits)
        val bits = BigInteger(1, entropy).shiftLeft(checksumBits).or(BigInteger.valueOf(checksum.toLong()))
        // Reads the highest group first, so the first word holds the top 11 bits.
        return ((entropy.size * 8 + checksumBits) / 11 - 1 downTo 0).map { wordList[bits.shiftRight(it * 11).toInt() and 0x7FF] }
    }

    private companion object {
        /** The standard list, read from org.web3j:crypto's jar on the class path. */
        val wordList: List<String> by lazy {
            // A missing resource fails with IllegalStateException on first use, as does a list
            // without exactly 2048 entries.
            val stream = checkNotNull(ZeroMnemonicGenerator::class.java.getResourceAsStream("/en-mnemonic-word-list.txt"))
            stream.bufferedReader().use { it.readLines() }.map { it.trim() }.filter { it.isNotEmpty() }.also { check(it.size == 2048) }
        }
        val index: Map<String, Int> by lazy { wordList.withIndex().associate { it.value to it.index } }
    }
}
