/*
 * Three outcomes of parsing a URL as a KYC callback; only Valid carries the event.
 */
package com.dalvifen.dalvifen.deeplink

import com.dalvifen.core.common.deeplink.KycCompletionEvent

internal sealed interface ParsedKycCompletion {
    data class Valid(val event: KycCompletionEvent) : ParsedKycCompletion
    data object Invalid : ParsedKycCompletion
    data object NotKyc : ParsedKycCompletion
}
