// Part of the backend stand-in: the accounts' profiles and their pictures.
package com.dalvifen.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable

@Serializable
data class StubProfile(
    val id: String,
    val accountId: String = "",
    val displayName: String,
    val imageUrl: String? = null,
    val updatedAtMillis: Long = 0L,
)

class ProfileStore {
    val profiles = ConcurrentHashMap<String, StubProfile>()
    val images = ConcurrentHashMap<String, ByteArray>()
}

private suspend fun ApplicationCall.profileError(status: HttpStatusCode, error: String, message: String) =
    respond(status, mapOf("error" to error, "message" to message))

/** The caller's profile named by the {id} parameter; answers 404 and returns null when there is none. */
private suspend fun ApplicationCall.ownedProfile(store: ProfileStore, session: StubSession): StubProfile? =
    store.profiles[parameters["id"]]?.takeIf { it.accountId == session.accountId }
        ?: null.also { profileError(HttpStatusCode.NotFound, "profile_not_found", "No such profile") }

fun Route.profileStub(state: StubState) {
    val store = state.store { ProfileStore() }
    route("/api/profiles") {
        get {
            val session = call.requireSession(state) ?: return@get
            call.respond(store.profiles.values.filter { it.accountId == session.accountId }.sortedBy { it.updatedAtMillis })
        }
        post {
            val session = call.requireSession(state) ?: return@post
            val body = call.receive<StubProfile>()
            val existing = store.profiles[body.id]
            when {
                body.displayName.isBlank() ->
                    call.profileError(HttpStatusCode.BadRequest, "invalid_request", "A profile name is required")
                existing != null && existing.accountId != session.accountId ->
                    call.profileError(HttpStatusCode.Conflict, "profile_exists", "This profile id is taken")
                else -> {
                    val saved = existing ?: StubProfile(body.id, session.accountId, body.displayName, updatedAtMillis = System.currentTimeMillis())
                    store.profiles[body.id] = saved
                    call.respond(HttpStatusCode.Created, saved)
                }
            }
        }
        put("{id}") {
            val session = call.requireSession(state) ?: return@put
            val profile = call.ownedProfile(store, session) ?: return@put
            val name = call.receive<StubProfile>().displayName
            if (name.isBlank()) return@put call.profileError(HttpStatusCode.BadRequest, "invalid_request", "A profile name is required")
            val saved = profile.copy(displayName = name, updatedAtMillis = System.currentTimeMillis())
            store.profiles[profile.id] = saved
            call.respond(saved)
        }
        put("{id}/image") {
            val session = call.requireSession(state) ?: return@put
            val profile = call.ownedProfile(store, session) ?: return@put
            val bytes = call.receive<ByteArray>()
            if (bytes.isEmpty()) return@put call.profileError(HttpStatusCode.BadRequest, "invalid_request", "The picture is empty")
            store.images[profile.id] = bytes
            val url = "api/profiles/${profile.id}/image"
            store.profiles[profile.id] = profile.copy(imageUrl = url)
            call.respond(mapOf("url" to url))
        }
        get("{id}/image") {
            val session = call.requireSession(state) ?: return@get
            val profile = call.ownedProfile(store, session) ?: return@get
            val bytes = store.images[profile.id] ?: return@get call.profileError(HttpStatusCode.NotFound, "image_not_found", "No picture")
            call.respondBytes(bytes, ContentType.Application.OctetStream)
        }
    }
}
