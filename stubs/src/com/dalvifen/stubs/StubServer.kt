/*
 * Stand-in for the app's backend API and for the KYC provider, for local runs and tests. It keeps
 * everything in memory and answers only on this machine (127.0.0.1). Start it with the README's
 * command; the app reaches it through the dalvifen.apiUrl setting.
 */
package com.dalvifen.stubs

import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.routing.routing
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/** Shared state of one running stand-in; each area keeps its own store in it. */
class StubState(
    /** Lifetime of issued access tokens. */
    val tokenLifetimeMillis: Long,
) {
    /** Base URL the stand-in answers on, e.g. http://127.0.0.1:8080 (set once started). */
    @Volatile
    var baseUrl: String = ""

    val stores = ConcurrentHashMap<KClass<*>, Any>()

    inline fun <reified T : Any> store(noinline create: () -> T): T =
        stores.computeIfAbsent(T::class) { create() } as T
}

val stubJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/** Starts the stand-in on 127.0.0.1:[port] (0 picks a free port); the state's baseUrl tells where. */
fun startStubServer(
    port: Int = 0,
    tokenLifetimeMillis: Long = 15 * 60 * 1000L,
): Pair<EmbeddedServer<*, *>, StubState> {
    val state = StubState(tokenLifetimeMillis)
    val server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
        install(ContentNegotiation) { json(stubJson) }
        routing {
            authStub(state)
            profileStub(state)
            emailStub(state)
            kycStub(state)
            appsStub(state)
            backupStub(state)
        }
    }
    server.start(wait = false)
    val actualPort = runBlocking { server.engine.resolvedConnectors().first().port }
    state.baseUrl = "http://127.0.0.1:$actualPort"
    return server to state
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val tokenLifetimeMillis = (args.getOrNull(1)?.toLongOrNull() ?: 900L) * 1000L
    val (server, state) = startStubServer(port, tokenLifetimeMillis)
    println("Stub server listening on ${state.baseUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { server.stop(500, 1000) })
    Thread.currentThread().join()
}
