/*
 * Turns a ZeroNavigationState into a two-element list of plain values and back again. save writes
 * two things: the selected tab as an encoded AppRoutes string, and a map from each encoded tab to
 * a list of JSON entry strings. restore reads that shape leniently, and decodeTab and decodeEntry
 * return null for anything they cannot parse. It then deduplicates ids and refills them through
 * freshId, rechecks result links against earlier entries, and passes the stacks through
 * normalizeTopLevelBackStacks before rebuilding the state.
 */
package com.dalvifen.dalvifen.navigation.state

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.presentation.ui.navigation.state.NavigationEntry
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.dalvifen.navigation.AppRoutes
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Persists only plain data: the selected tab plus each tab's stack as
 * JSON-encoded entries, in order.
 */
class ZeroNavigationStateCodec(private val json: Json) {
    /**
     * Index 0 holds the current tab and index 1 holds the stack map; restore reads them by these
     * positions, so their order must stay in step with it.
     */
    fun save(state: ZeroNavigationState): List<Any> =
        listOf(
            json.encodeToString<AppRoutes>(state.currentTopLevelRoute),
            state.entryBackStacks.entries.associate { (route, stack) ->
                json.encodeToString<AppRoutes>(route) to
                    stack.map { entry ->
                        buildJsonObject {
                            // Each entry becomes its own JSON object string, so decodeEntry can
                            // reject one entry without losing its neighbours.
                            put(KEY_VERSION, ENTRY_SCHEMA_VERSION)
                            put(KEY_ID, entry.id.toString())
                            // The polymorphic serializer makes the stored object record its
                            // concrete Route subtype, which decodeEntry needs in order to rebuild
                            // it.
                            put(
                                KEY_ROUTE,
                                json.encodeToJsonElement(
                                    PolymorphicSerializer(Route::class),
                                    entry.route,
                                ),
                            )
                            // Restore keeps this link only when the recipient
                            // precedes the entry in the same stack.
                            entry.resultRecipientId?.let { recipient ->
                                put(KEY_RECIPIENT_ID, recipient.toString())
                            }
                        }.toString()
                    }
            },
        )

    /**
     * Missing or mistyped parts of the payload fall back instead of failing the whole restore: a
     * bad tab gives Overview, and a non-map at index 1 gives no stacks.
     */
    fun restore(payload: List<*>): ZeroNavigationState {
        val topLevelRoute = decodeTab(payload.getOrNull(0)) ?: AppRoutes.Overview
        // A corrupt or unknown entry is dropped in place, never reordered.
        val restoredStacks = buildMap<AppRoutes, List<RestoredEntry>> {
            val stacks =
                payload.getOrNull(1) as? Map<*, *> ?: emptyMap<Any?, Any?>()
            for ((key, value) in stacks) {
                val route = decodeTab(key) ?: continue
                val derived =
                    (value as? List<*>).orEmpty().mapNotNull(::decodeEntry)
                // Two keys that decode to the same tab are merged by appending in the map's
                // iteration order; for example, lists [A] and [B] for one tab become [A, B].
                put(route, get(route).orEmpty() + derived)
            }
        }
        // Every restored id seeds the freshness guard so a missing
        // persisted id can never collide with one the payload carries.
        val ids =
            restoredStacks
                .values
                .asSequence()
                .flatten()
                .mapNotNull { it.id }
                .toMutableSet()
        // A colliding or missing id is assigned fresh (never dropped): the
        // first entry claiming an id keeps it.
        val claimed = mutableSetOf<Uuid>()
        val entryStacks =
            restoredStacks
                .mapValues { (_, entries) ->
                    val decoded = mutableListOf<NavigationEntry>()
                    for (entry in entries) {
                        val id =
                            entry.id?.takeIf(claimed::add) ?: freshId(ids).also(claimed::add)
                        var link: Uuid? = null
                        // Only CountryCodePicker entries can get a link; every other entry is
                        // rebuilt with a null link, even if its payload carried a recipient id.
                        if (entry.route == OverviewRoutes.CountryCodePicker) {
                            if (entry.legacy) {
                                // Legacy entries carry no recipient, so the link goes to the
                                // nearest earlier PhoneManagement entry in this stack, or stays
                                // null if there is none.
                                link =
                                    decoded.findLast { it.route == OverviewRoutes.PhoneManagement }?.id
                            } else {
                                val recipient = entry.recipientId
                                // decoded holds only the earlier entries of this stack, with their
                                // final ids. A recipient that points later, into another stack, or
                                // at a different route therefore leaves the link null.
                                if (
                                    recipient != null &&
                                    decoded.any { it.id == recipient && it.route == OverviewRoutes.PhoneManagement }
                                ) {
                                    link = recipient
                                }
                            }
                        }
                        decoded += NavigationEntry(entry.route, id, link)
                    }
                    decoded.toList()
                }
        val routeStacks =
            entryStacks
                .mapValues { (_, entries) ->
                    entries.map(NavigationEntry::route).toSnapshotStateList()
                }
        val normalizedStacks =
            normalizeTopLevelBackStacks(routeStacks).mapValues { (route, fallback) ->
                // A non-empty restored stack keeps its entries and their ids;
                // otherwise the normalized routes get fresh ids.
                val restored = entryStacks[route].orEmpty()
                if (restored.isNotEmpty()) {
                    restored
                } else {
                    // freshId draws from the same ids set, so these fallback ids also avoid every
                    // restored id and every earlier fresh id.
                    fallback.map { entry ->
                        NavigationEntry(entry, freshId(ids))
                    }
                }
            }
        return ZeroNavigationState(
            entryBackStacks = normalizedStacks,
            currentTopLevelRoute = topLevelRoute,
        )
    }

    /**
     * Yields null both for non-strings and for strings the json instance cannot decode as
     * AppRoutes, which lets restore skip a stack or default the tab.
     */
    private fun decodeTab(value: Any?): AppRoutes? =
        (value as? String)?.let {
            runCatching { json.decodeFromString<AppRoutes>(it) }.getOrNull()
        }

    private fun decodeEntry(value: Any?): RestoredEntry? {
        val encoded = value as? String ?: return null
        val element =
            runCatching { json.parseToJsonElement(encoded) }.getOrNull() as? JsonObject
                ?: return null
        // An object without a route key is a legacy entry: the object itself
        // is the serialized route and carries no ids.
        val legacy = element.containsKey(KEY_ROUTE).not()
        val routeElement =
            if (legacy) {
                element
            } else {
                element[KEY_ROUTE] ?: return null
            }
        val route =
            runCatching {
                // If the route fails to decode, for example because its subtype is unknown, the
                // whole entry is dropped.
                json.decodeFromJsonElement(PolymorphicSerializer(Route::class), routeElement)
            }.getOrNull() ?: return null
        // An absent or malformed id only yields null, which restore replaces with a fresh id, so
        // the entry itself is kept.
        val id = if (legacy) null else decodeId(element[KEY_ID] as? JsonPrimitive)
        val recipientId =
            if (legacy) {
                null
            } else {
                decodeId(element[KEY_RECIPIENT_ID] as? JsonPrimitive)
            }
        return RestoredEntry(
            route = route,
            id = id,
            recipientId = recipientId,
            legacy = legacy,
        )
    }

    /** One decoded entry before snapshot-list assembly. */
    private data class RestoredEntry(
        val route: Route,
        val id: Uuid?,
        val recipientId: Uuid?,
        val legacy: Boolean,
    )

    /** Only a payload carrying a recognizable id is trusted to keep it. */
    private fun decodeId(value: JsonPrimitive?): Uuid? =
        value
            ?.takeIf { it.isString }
            ?.contentOrNull
            ?.takeIf(ID_PATTERN::matches)
            ?.let(::Uuid)

    /**
     * Keeps drawing from randomUuid until ids.add succeeds. The chosen id stays in ids, so later
     * calls cannot return it again.
     */
    private fun freshId(ids: MutableSet<Uuid>): Uuid {
        var id = randomUuid()
        while (!ids.add(id)) {
            id = randomUuid()
        }
        return id
    }

    private companion object {
        const val KEY_VERSION = "version"
        const val KEY_ID = "id"
        const val KEY_RECIPIENT_ID = "recipientId"
        const val KEY_ROUTE = "route"
        const val ENTRY_SCHEMA_VERSION = 1

        /**
         * Describes five hyphen-separated hex groups of 8, 4, 4, 4 and 12 digits in either case;
         * decodeId applies matches, so any surrounding text makes an id fail.
         */
        val ID_PATTERN =
            Regex(
                "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-" +
                    "[0-9a-fA-F]{12}",
            )
    }
}
