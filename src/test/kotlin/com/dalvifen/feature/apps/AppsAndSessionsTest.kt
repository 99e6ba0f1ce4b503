/*
 * Checks the apps tab and the session screens after requests have been approved. Each test starts
 * from an install whose Shop request is approved; shop holds that app's id. Views are read through
 * their view models, and the session repository is used directly to refresh and end sessions.
 */
package com.dalvifen.feature.apps

import com.dalvifen.core.common.Uuid
import com.dalvifen.feature.apps.detail.AppDetailViewModel
import com.dalvifen.feature.apps.apps.AppsViewModel
import com.dalvifen.feature.apps.imageviewer.AppImageViewerViewModel
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.sessions.activesessions.ActiveSessionsViewModel
import com.dalvifen.feature.overview.sessions.detail.SessionDetailViewModel
import com.dalvifen.testing.*
import kotlin.test.*
import kotlinx.coroutines.runBlocking

class AppsAndSessionsTest {
    private val install = TestInstall().apply { registerWithProfile() }
    private val shop = install.approve(install.backend.requestLink("Shop"))

    @Test
    fun sessionsSyncedGroupedByAppAndEnded() {
        install.approve(install.backend.requestLink("Bank"))
        // Syncs so that the sessions from both approvals are available before the screens read
        // them.
        runBlocking { install.account().syncEngine.sync().getOrThrow() }
        val detail = install.screenViewModel(SessionDetailViewModel::class, OverviewRoutes.SessionDetail(shop))
        val session = detail.state.await { it.sessions.isNotEmpty() }.sessions.single()
        val groups = install.screenViewModel(ActiveSessionsViewModel::class).state.await { !it.isRefreshing && it.groups.size == 2 }.groups
        // The test expects the groups in name order, Bank before Shop.
        assertEquals(listOf("Bank", "Shop"), groups.map { it.appName })
        detail.endSession(session)
        detail.state.await { it.sessions.isEmpty() }
        val sessions = install.account().profileComponentManager.profileComponent!!.sessionRepository
        // After Shop's session is ended on its detail screen, a refresh from the server must leave
        // only Bank. Ending the same session again through the repository still succeeds.
        runBlocking { sessions.refreshSessions(Uuid(session.profileId)).getOrThrow() }
        assertEquals(listOf("Bank"), sessions.observeSessions(Uuid(session.profileId)).await { true }.map { it.appName })
        assertTrue(runBlocking { sessions.endSession(session.id) }.isSuccess)
    }

    @Test
    fun appsTabListsTheAppItsSessionsAndImage() {
        val apps = install.screenViewModel(AppsViewModel::class).state.await { !it.isRefreshing }
        // Only Shop is approved in this test, sharing the default firstName field.
        assertEquals(listOf("Shop" to listOf("firstName")), apps.apps.map { it.name to it.sharedFields })
        val detail = install.screenViewModel(AppDetailViewModel::class, AppsRoutes.AppDetail(shop)).state
        assertEquals(shop, detail.await { it.app != null && it.sessions.isNotEmpty() }.sessions.single().appId)
        val image = install.screenViewModel(AppImageViewerViewModel::class, AppsRoutes.AppImage(shop)).state.await { !it.isLoading }
        // The stub serves Shop's image 64 pixels wide.
        assertEquals(64, image.image?.width)
    }
}
