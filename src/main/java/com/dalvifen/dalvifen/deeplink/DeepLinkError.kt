package com.dalvifen.dalvifen.deeplink

/**
 * Named categories of deep link failure, declared as plain constants.
 */
enum class DeepLinkError {
    InvalidLink,
    ExpiredLink,
    RequiresLogin,
}
