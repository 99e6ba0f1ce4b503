/*
 * Drives the overview feature's view models against a full install registered with one profile,
 * Alice: parsing pasted request links, saving personal data and a picture, and applying a KYC
 * callback deep link. Where the app shows too little, the tests read the backend's session store
 * by reflection and take the account's database from its scoped cache.
 */
package com.dalvifen.feature.overview

import androidx.compose.runtime.mutableStateOf
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.domain.profile.model.KycStatus
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.dalvifen.deeplink.DeepLinkError
import com.dalvifen.dalvifen.deeplink.DeepLinkHandler
import com.dalvifen.dalvifen.navigation.AppRoutes
import com.dalvifen.dalvifen.navigation.state.ZeroNavigationState
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator
import com.dalvifen.feature.overview.imageviewer.OverviewImageViewerViewModel
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.OverviewViewModel
import com.dalvifen.feature.overview.personaldata.PersonalDataViewModel
import com.dalvifen.stubs.StubState
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import me.tatarka.inject.internal.ScopedComponent

/**
 * Finds the store whose runtime class has the given simple name and reads one field from it; first
 * throws NoSuchElementException when no such store exists.
 */
internal fun StubState.storeField(store: String, name: String) = stores.values.first { it.javaClass.simpleName == store }.field(name)

/**
 * Private fields can be read because the field is made accessible; getDeclaredField looks only at
 * the runtime class, so an inherited field throws NoSuchFieldException.
 */
internal fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

class OverviewJobsTest {
    private val install = TestInstall().apply { registerWithProfile("Alice") }
    // The predicate already rules out null, so the !! cannot fail once await returns.
    private val profileId = install.account().profileComponentManager.activeProfileIdFlow.await { it != null }!!

    @Test
    fun overviewShowsTheProfileAndParsesPastedRequests() {
        val overview = install.screenViewModel(OverviewViewModel::class, profileId)
        val profile = overview.uiState.await { it.profile != null }.profile!!
        assertEquals("Alice" to KycStatus.NotStarted, profile.displayName to profile.kycStatus)
        // The link holds its expiry in seconds, ten minutes ahead, while the route holds
        // milliseconds: at 1,700,000,000,000 ms, expires is 1,700,000,600 and the route expects
        // 1,700,000,600,000.
        val expires = System.currentTimeMillis() / 1000 + 600
        val link = "zero-account://request?appId=app1&userCode=C0DE&expires="
        assertEquals(OverviewRoutes.AppDataRequest("app1", "C0DE", expires * 1000, false), overview.parseRequest(" $link$expires "))
        // An expiry of 1 second after the epoch has passed, so no route comes back and the expired
        // error follows.
        assertNull(overview.parseRequest("${link}1"))
        overview.uiState.await { it.error == "This request has expired" }
        assertNull(overview.parseRequest("hello"))
        overview.uiState.await { it.error == "This is not a valid request link" }
    }

    @Test
    fun personalDataSavedWithAPendingChangeAndPictureShownInViewer() {
        val form = install.screenViewModel(PersonalDataViewModel::class, OverviewRoutes.PersonalData)
        form.uiState.await { it.isLoaded }
        // A single space counts as empty; the error is read without waiting, so save must set it
        // before returning.
        form.onDisplayNameChange(" ")
        form.save()
        assertEquals("The name must not be empty", form.uiState.value.error)
        form.onDisplayNameChange("Alice B")
        form.onPersonalDataChange(PersonalData(city = "Bern"))
        form.save()
        form.uiState.await { it.message == "Saved" }
        val account = install.account()
        val saved = runBlocking { account.profileRepository.getProfile(form.profileId) }!!
        assertEquals("Alice B" to "Bern", saved.displayName to saved.personalData.city)
        // Takes the Room database the account itself uses from its scoped cache by qualified type
        // name; the fallback fails the test instead of opening a second one.
        val db = (account as ScopedComponent)._scoped.get<DalviFenRoomDatabase>("com.dalvifen.core.`data`.db.room.DalviFenRoomDatabase") { error("") }
        assertTrue(runBlocking { db.pendingChangeDao().getAll() }.any { it.entityId == profileId && "Bern" in it.payloadJson })

        val picture = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        form.setImage(picture.path)
        val viewer = install.screenViewModel(OverviewImageViewerViewModel::class, OverviewRoutes.ImageViewer(profileId))
        assertContentEquals(byteArrayOf(1, 2, 3), File(viewer.imagePath.await { it != null }!!).readBytes())
    }

    @Test
    fun kycCallbackLinkMarksTheProfileVerifiedAndOneForAForeignProfileIsRefused() {
        val overview = install.screenViewModel(OverviewViewModel::class, profileId)
        overview.startKyc()
        overview.uiState.await { it.profile?.kycStatus == KycStatus.Pending }
        // The verify page needs the KYC session id, read from the backend's private sessions map
        // by the profileId field of each value.
        val sessions = install.backend.storeField("KycStore", "sessions") as Map<*, *>
        val session = sessions.entries.first { it.value!!.field("profileId") == profileId }.key
        val page = (URI("${install.backend.baseUrl}/kyc/verify/$session").toURL().openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; inputStream.reader().readText() }
        // The link stops at the first quote or angle bracket, and escaped ampersands are restored,
        // so a=1&amp;b=2 reads a=1&b=2.
        val link = Regex("zero-account://kyc-callback[^\"<]+").find(page)!!.value.replace("&amp;", "&")

        val refused = MutableStateFlow<DeepLinkError?>(null)
        val scope = CoroutineScope(Dispatchers.Default)
        val app = install.app
        // Built from the app's own parser and deepLinkEvents, so the completion reaches the same
        // events the overview reads; stateIn suspends until the user state has a first value.
        val handler = DeepLinkHandler(
            app.qrCodeParser, runBlocking { app.userStateMonitor.state.stateIn(scope) }, app.deepLinkEvents,
            ZeroNavigator(mutableStateOf(ZeroNavigationState(mapOf(AppRoutes.Overview to emptyList()), AppRoutes.Overview))), scope,
            install.account().profileRepository::isProfileOwnedByAccount, { refused.value = it },
        )
        // The same link with another profile id fails the ownership check and is refused with
        // InvalidLink, asserted at the end.
        handler.handleDeepLink(link.replace(profileId, "00000000-0000-4000-8000-000000000000"))
        handler.handleDeepLink(link)
        overview.applyKycCompletion(app.deepLinkEvents.kycCompletionEvents.await { true })
        overview.uiState.await { it.profile?.kycStatus == KycStatus.Verified }
        // Overview shown again collects anew: the applied callback is not handed out a second time.
        assertNull(runBlocking { withTimeoutOrNull(500) { app.deepLinkEvents.kycCompletionEvents.first() } })
        assertEquals(DeepLinkError.InvalidLink, refused.await { it != null })
        scope.cancel()
    }
}
