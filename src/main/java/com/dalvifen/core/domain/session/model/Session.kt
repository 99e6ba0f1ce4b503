/*
 * Plain models of app sessions and of those sessions grouped per app.
 */
package com.dalvifen.core.domain.session.model

/** An app's session for the profile on one device. */
data class Session(
    val id: String,
    val profileId: String,
    val appId: String,
    val appName: String,
    val deviceId: String,
    /** The linked device's name, when known. */
    val deviceName: String?,
    val createdAtMillis: Long,
    val lastUsedAtMillis: Long,
)

/**
 * All sessions of one app; the group's appName is copied from its first session.
 */
data class SessionGroup(
    val appId: String,
    val appName: String,
    val sessions: List<Session>,
)
