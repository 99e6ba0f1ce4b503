/*
 * Defines the Overview tab's destinations as a serializable sealed hierarchy under Route, and
 * registers each one for polymorphic serialization. Objects are screens that need no input; data
 * classes carry the ids and values a screen needs. registerOverviewRoutes must list every subtype,
 * because polymorphic serialization fails for a Route subclass the module does not register.
 */
package com.dalvifen.feature.overview.navigation

import com.dalvifen.core.presentation.ui.navigation.state.Route
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder

@Serializable
sealed interface OverviewRoutes : Route {
    @Serializable
    data object OverviewGraph : OverviewRoutes

    @Serializable
    data object Overview : OverviewRoutes

    @Serializable
    data object PersonalData : OverviewRoutes

    /**
     * profileId is the string form; the viewer ViewModel wraps it in Uuid.
     */
    @Serializable
    data class ImageViewer(val profileId: String) : OverviewRoutes

    @Serializable
    data object EmailManagement : OverviewRoutes

    /**
     * Carries both the email's id and its address text to the verification screen.
     */
    @Serializable
    data class EmailVerification(val emailId: String, val address: String) : OverviewRoutes

    @Serializable
    data object PhoneManagement : OverviewRoutes

    @Serializable
    data object CountryCodePicker : OverviewRoutes

    @Serializable
    data object LinkedDevices : OverviewRoutes

    @Serializable
    data object ActiveSessions : OverviewRoutes

    /**
     * appId selects which session the detail screen shows.
     */
    @Serializable
    data class SessionDetail(val appId: String) : OverviewRoutes

    @Serializable
    data object Settings : OverviewRoutes

    @Serializable
    data object Wallet : OverviewRoutes

    /** An app's request for profile data; [expires] is epoch milliseconds. */
    @Serializable
    data class AppDataRequest(
        val appId: String,
        val userCode: String,
        val expires: Long,
        val fromDeepLink: Boolean,
    ) : OverviewRoutes
}

/**
 * Meant for a polymorphic block whose base is Route or a supertype of it, which the in-projection
 * allows. Adding a route to the sealed interface without a line here makes serializing it fail at
 * runtime.
 */
fun PolymorphicModuleBuilder<in Route>.registerOverviewRoutes() {
    subclass(OverviewRoutes.OverviewGraph::class, OverviewRoutes.OverviewGraph.serializer())
    subclass(OverviewRoutes.Overview::class, OverviewRoutes.Overview.serializer())
    subclass(OverviewRoutes.PersonalData::class, OverviewRoutes.PersonalData.serializer())
    subclass(OverviewRoutes.ImageViewer::class, OverviewRoutes.ImageViewer.serializer())
    subclass(OverviewRoutes.EmailManagement::class, OverviewRoutes.EmailManagement.serializer())
    subclass(OverviewRoutes.EmailVerification::class, OverviewRoutes.EmailVerification.serializer())
    subclass(OverviewRoutes.PhoneManagement::class, OverviewRoutes.PhoneManagement.serializer())
    subclass(OverviewRoutes.CountryCodePicker::class, OverviewRoutes.CountryCodePicker.serializer())
    subclass(OverviewRoutes.LinkedDevices::class, OverviewRoutes.LinkedDevices.serializer())
    subclass(OverviewRoutes.ActiveSessions::class, OverviewRoutes.ActiveSessions.serializer())
    subclass(OverviewRoutes.SessionDetail::class, OverviewRoutes.SessionDetail.serializer())
    subclass(OverviewRoutes.Settings::class, OverviewRoutes.Settings.serializer())
    subclass(OverviewRoutes.Wallet::class, OverviewRoutes.Wallet.serializer())
    // OverviewViewModel.parseRequest builds this route with fromDeepLink false.
    subclass(OverviewRoutes.AppDataRequest::class, OverviewRoutes.AppDataRequest.serializer())
}
