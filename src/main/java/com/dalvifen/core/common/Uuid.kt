/*
 * Wraps a UUID string in an inline value class, and randomUuid makes one from a random
 * java.util.UUID.
 */
package com.dalvifen.core.common

import kotlinx.serialization.Serializable

/**
 * A UUID kept in its canonical text form, so it can travel through routes, JSON and saved state.
 */
@Serializable
@JvmInline
value class Uuid(val value: String) {
    override fun toString(): String = value
}

fun randomUuid(): Uuid = Uuid(java.util.UUID.randomUUID().toString())
