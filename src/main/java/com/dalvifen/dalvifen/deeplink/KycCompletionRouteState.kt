package com.dalvifen.dalvifen.deeplink

/**
 * Whether the deep link URL was a valid KYC callback, an invalid shape, or not a KYC link at all.
 * Mirrors ParsedKycCompletion's three cases without carrying the parsed event.
 */
internal enum class KycCompletionRouteState {
    Valid,
    Invalid,
    NotKyc,
}
