// Part of the backend stand-in: each account's encrypted backup (the stand-in never sees the plain data).
package com.dalvifen.stubs

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.put
import io.ktor.server.routing.route
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.Serializable

@Serializable
data class StubBackup(val sealedKey: String, val content: String)

/** A stored backup and the auth hash (proof of the backup key) it was first uploaded with. */
private data class StoredBackup(val authHash: String, val backup: StubBackup)

private class BackupStore {
    val backups = ConcurrentHashMap<String, StoredBackup>()
}

private suspend fun ApplicationCall.backupError(status: HttpStatusCode, error: String, message: String) =
    respond(status, mapOf("error" to error, "message" to message))

fun Route.backupStub(state: StubState) {
    val store = state.store { BackupStore() }
    route("/api/backup") {
        put {
            val session = call.requireSession(state) ?: return@put
            val authHash = call.request.headers["X-Backup-Auth"]
            if (authHash.isNullOrBlank()) return@put call.backupError(HttpStatusCode.BadRequest, "invalid_request", "The backup auth hash is missing")
            val body = call.receive<StubBackup>()
            val saved = store.backups.compute(session.accountId) { _, old ->
                if (old == null || old.authHash == authHash) StoredBackup(authHash, body) else old
            }
            if (saved?.authHash != authHash) return@put call.backupError(HttpStatusCode.Forbidden, "backup_auth_failed", "Wrong backup key")
            call.respond(HttpStatusCode.NoContent)
        }
        get {
            val session = call.requireSession(state) ?: return@get
            val stored = store.backups[session.accountId]
                ?: return@get call.backupError(HttpStatusCode.NotFound, "backup_not_found", "This account has no backup")
            if (stored.authHash != call.request.headers["X-Backup-Auth"]) {
                return@get call.backupError(HttpStatusCode.Forbidden, "backup_auth_failed", "Wrong backup key")
            }
            call.respond(stored.backup)
        }
    }
}
