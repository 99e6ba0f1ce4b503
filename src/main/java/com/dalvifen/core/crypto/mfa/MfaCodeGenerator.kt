/*
 * Generates and checks RFC 6238 codes. The secret is 20 random bytes rendered in Base32 by hand.
 * code decodes the secret back to bytes, HMACs the 30-second step counter with SHA-1 and truncates
 * to six digits, and verify compares the trimmed code against neighbouring steps.
 */
package com.dalvifen.core.crypto.mfa

import com.dalvifen.core.crypto.hmac
import com.dalvifen.core.crypto.randomBytes
import com.dalvifen.core.crypto.toBytes
import java.math.BigInteger
import java.nio.ByteBuffer

/** RFC 6238 TOTP: HMAC-SHA1, 6 digits, 30-second steps. */
interface MfaCodeGenerator {
    /** A new random 160-bit secret in Base32. */
    fun generateSecret(): String

    fun code(secretBase32: String, timeMillis: Long): String

    /** Accepts codes up to [window] steps before or after [timeMillis]. */
    fun verify(secret: String, code: String, timeMillis: Long, window: Int = 1): Boolean
}

class ZeroMfaCodeGenerator : MfaCodeGenerator {
    override fun generateSecret(): String {
        val bits = BigInteger(1, randomBytes(20))
        // 160 bits split exactly into 32 groups of 5, read from the most significant end, so every
        // secret is 32 characters with no padding.
        return (31 downTo 0).map { ALPHABET[bits.shiftRight(it * 5).toInt() and 31] }.joinToString("")
    }

    override fun code(secretBase32: String, timeMillis: Long): String {
        // floorDiv keeps negative times on the correct step. For example, 59_999 ms gives counter
        // 1, written as 8 big-endian bytes.
        val counter = ByteBuffer.allocate(8).putLong(Math.floorDiv(timeMillis, STEP_MILLIS)).array()
        val hash = hmac(decode(secretBase32), counter, "HmacSHA1")
        // Dynamic truncation: the last byte's low nibble picks an offset of at most 15, so the 4
        // bytes read from there fit in the 20-byte SHA-1 output. The top bit is then masked off.
        val binary = ByteBuffer.wrap(hash, hash.last().toInt() and 0x0F, 4).int and 0x7FFFFFFF
        // For example, 42 becomes "000042".
        return (binary % 1_000_000).toString().padStart(6, '0')
    }

    /**
     * With the default window of 1, three steps are tried. An invalid Base32 secret throws rather
     * than returning false.
     */
    override fun verify(secret: String, code: String, timeMillis: Long, window: Int): Boolean =
        (-window..window).any { code(secret, timeMillis + it * STEP_MILLIS) == code.trim() }

    private fun decode(base32: String): ByteArray {
        val chars = base32.uppercase().filter { it != '=' && !it.isWhitespace() }
        val bits = chars.fold(BigInteger.ZERO) { acc, char ->
            val value = ALPHABET.indexOf(char)
            require(value >= 0) { "Invalid Base32 character '$char'" }
            acc.shiftLeft(5).or(BigInteger.valueOf(value.toLong()))
        }
        // Only whole bytes are kept. 32 characters give 160 bits and 20 bytes, while 26 characters
        // give 130 bits, so 16 bytes are kept and the last 2 bits are shifted away.
        val size = chars.length * 5 / 8
        return bits.shiftRight(chars.length * 5 - size * 8).toBytes(size)
    }

    private companion object {
        const val STEP_MILLIS = 30_000L
        const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    }
}
