/*
 * Turns a scanned request link into QrCodeData or a typed error. The text is parsed as a URI, the
 * scheme and host decide how the path is read, and the query is decoded into a map. Required
 * fields are checked first and expiry last.
 */
package com.dalvifen.core.domain.qrscanning

import java.net.URI
import java.net.URLDecoder

/** An app's request for profile data; [expires] is epoch milliseconds. */
data class QrCodeData(
    val appId: String,
    val userCode: String,
    val expires: Long,
    val originalUrl: String,
)

enum class QrCodeParseError { Expired, Invalid, UnsupportedScheme }

sealed interface QrCodeParseResult {
    data class Success(val data: QrCodeData) : QrCodeParseResult

    data class Error(val reason: QrCodeParseError) : QrCodeParseResult
}

/**
 * Reads a request link: `zero-account://request?appId=<id>&userCode=<code>&expires=<epoch seconds>[&returnUrl=<url-encoded>]`,
 * or the same query on `launch.app.example:request` / `https://launch.app.example/request`.
 */
class QrCodeParser {
    fun parse(raw: String): QrCodeParseResult {
        val text = raw.trim()
        // Text that java.net.URI rejects, such as text with inner spaces, yields Invalid.
        val uri = runCatching { URI(text) }.getOrNull() ?: return QrCodeParseResult.Error(QrCodeParseError.Invalid)
        // The two custom schemes take the path from the scheme-specific part, so a //request
        // prefix trims to request; an https link on another host, or any other scheme, yields
        // UnsupportedScheme.
        val path = when (uri.scheme?.lowercase()) {
            "zero-account", "launch.app.example" -> uri.rawSchemeSpecificPart.substringBefore('?').trim('/')
            "https" -> if (uri.host.equals("launch.app.example", ignoreCase = true)) uri.rawPath.orEmpty().trim('/') else null
            else -> null
        } ?: return QrCodeParseResult.Error(QrCodeParseError.UnsupportedScheme)
        // The query is cut from the raw scheme-specific part because opaque URIs have no parsed
        // query. Pairs without '=' are dropped, and a repeated name keeps its last value.
        val params = uri.rawSchemeSpecificPart.substringAfter('?', "").split('&')
            .filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val appId = params["appId"]?.takeIf { it.isNotBlank() }
        val userCode = params["userCode"]?.takeIf { it.isNotBlank() }
        val expiresSeconds = params["expires"]?.toLongOrNull()
        if (!path.equals("request", ignoreCase = true) || appId == null || userCode == null || expiresSeconds == null) {
            return QrCodeParseResult.Error(QrCodeParseError.Invalid)
        }
        // Seconds become milliseconds, e.g. expires=90 gives 90000, which is long past and so
        // yields Expired.
        val expires = expiresSeconds * 1000
        if (expires < System.currentTimeMillis()) return QrCodeParseResult.Error(QrCodeParseError.Expired)
        return QrCodeParseResult.Success(QrCodeData(appId, userCode, expires, text))
    }
}
