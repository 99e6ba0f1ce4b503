/*
 * Models for the apps that profiles share data with, and for the data requests those apps send.
 */
package com.dalvifen.core.domain.app.model

import kotlinx.serialization.Serializable

/** An app the profile shared data with. */
data class App(
    val id: String,
    val name: String,
    val sharedFields: List<String>,
    val lastSharedAtMillis: Long,
)

/**
 * requiresKyc falls back to false when the server's JSON omits it.
 */
@Serializable
data class RequestedField(val name: String, val requiresKyc: Boolean = false)

/** As the server sends it. */
@Serializable
data class AppDataRequest(
    val appId: String,
    val appName: String,
    val userCode: String,
    val requestedFields: List<RequestedField>,
)
