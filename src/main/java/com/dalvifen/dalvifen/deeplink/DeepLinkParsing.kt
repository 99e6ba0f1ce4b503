/*
 * Parses incoming deep links. A KYC callback link becomes NotKyc, Invalid or a Valid completion
 * event, and an approval link may carry a web return address. Query strings are decoded by one
 * shared helper, and every incoming link is first handed to the bridge queue.
 */
package com.dalvifen.dalvifen.deeplink

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import java.net.URLDecoder

private const val KYC_CALLBACK_PREFIX = "zero-account://kyc-callback"
private val UUID_PATTERN = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

/** Hands a link from the OS or the start arguments to the app; it is queued until one can take it. */
fun submitIncomingDeepLink(url: String) {
    DeepLinkBridge.submitIncomingLink(url)
}

/**
 * The fragment is cut off and each pair is split at its first '=', so a value may contain '='.
 * Pairs without '=' are dropped, a repeated name keeps its last value, and a malformed percent
 * escape makes URLDecoder throw.
 */
private fun String.queryParameters(): Map<String, String> =
    substringAfter('?', "").substringBefore('#')
        .split('&')
        .filter { '=' in it }
        .associate { pair ->
            val (name, value) = pair.split('=', limit = 2)
            name to URLDecoder.decode(value, Charsets.UTF_8)
        }

private fun String.kycRouteState(): KycCompletionRouteState = when {
    !startsWith(KYC_CALLBACK_PREFIX, ignoreCase = true) -> KycCompletionRouteState.NotKyc
    // matches requires the whole value to be a hyphenated 36-character hex id, so a missing or
    // padded profileId is Invalid.
    queryParameters()["profileId"]?.matches(UUID_PATTERN) == true -> KycCompletionRouteState.Valid
    else -> KycCompletionRouteState.Invalid
}

/** `zero-account://kyc-callback?profileId=<uuid>&sessionId=<id>&status=<status>` */
internal fun String.parseKycCompletion(): ParsedKycCompletion = when (kycRouteState()) {
    KycCompletionRouteState.NotKyc -> ParsedKycCompletion.NotKyc
    KycCompletionRouteState.Invalid -> ParsedKycCompletion.Invalid
    // The query is read again here; getValue cannot fail because Valid has already proved that
    // profileId is present. Lowercasing makes upper- and lower-case forms of the same id equal.
    KycCompletionRouteState.Valid -> {
        val parameters = queryParameters()
        ParsedKycCompletion.Valid(
            KycCompletionEvent(
                profileId = Uuid(parameters.getValue("profileId").lowercase()),
                status = parameters["status"],
            ),
        )
    }
}

/** The request's `returnUrl`, when it is a web address to hand the user back to. */
internal fun parseApprovalReturnUrl(url: String): String? =
    url.queryParameters()["returnUrl"]?.takeIf {
        // Any other scheme, or a missing parameter, yields null.
        it.startsWith("https://", ignoreCase = true) || it.startsWith("http://", ignoreCase = true)
    }
