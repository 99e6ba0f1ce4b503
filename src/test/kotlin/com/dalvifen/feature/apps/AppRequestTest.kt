/*
 * Tests how an app's data request is shown, approved, declined and refused. Helpers register an
 * app and a request on the stub backend over its developer HTTP API, parse the returned link with
 * the install's QR parser, and open the request view model for it. approveWithDeviceCode approves
 * with the device's own authenticator code. The other test files in this package use these helpers
 * too.
 */
package com.dalvifen.feature.apps

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.domain.qrscanning.QrCodeParseResult
import com.dalvifen.feature.overview.appdatarequest.*
import com.dalvifen.feature.overview.appdatarequest.AppDataRequestOutcome.*
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.stubs.StubState
import com.dalvifen.testing.*
import java.net.URI
import java.net.http.*
import kotlin.test.*
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*

private fun StubState.post(path: String, body: String, field: String): String {
    // Posts a JSON body and returns one string field of the JSON reply. getValue throws if the
    // field is missing.
    val request = HttpRequest.newBuilder(URI(baseUrl + path)).POST(HttpRequest.BodyPublishers.ofString(body))
        .header("Content-Type", "application/json").build()
    val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
    return Json.parseToJsonElement(response).jsonObject.getValue(field).jsonPrimitive.content
}

/**
 * Creates an app that asks for the given fields (firstName by default), then a request for it, and
 * returns the request's link. fields is pasted into the JSON array as is.
 */
internal fun StubState.requestLink(app: String, fields: String = """{"name":"firstName"}"""): String {
    val appId = post("/api/dev/apps", """{"name":"$app","requestedFields":[$fields]}""", "appId")
    return post("/api/dev/apps/$appId/requests", "", "link")
}

private fun TestInstall.request(link: String) = (app.qrCodeParser.parse(link) as QrCodeParseResult.Success).data

/**
 * An expires value passed in replaces the one parsed from the link. That lets a test open a
 * request that has already expired.
 */
internal fun TestInstall.requestViewModel(link: String, expires: Long? = null) = request(link).let {
    screenViewModel(AppDataRequestViewModel::class, OverviewRoutes.AppDataRequest(it.appId, it.userCode, expires ?: it.expires, false))
}

/**
 * Waits for loading, asks for the device code, and waits until it has six digits. It then approves
 * and returns the first state that has an outcome or an error.
 */
internal fun AppDataRequestViewModel.approveWithDeviceCode(): AppDataRequestUiState {
    state.await { !it.isLoading }
    useDeviceCode()
    state.await { it.mfaCode.length == 6 }
    approve()
    return state.await { it.outcome != null || it.error != null }
}

/**
 * Returns the app id, after asserting that approval ended in Approved.
 */
internal fun TestInstall.approve(link: String) =
    request(link).appId.also { assertEquals(Approved, requestViewModel(link).approveWithDeviceCode().outcome) }

class AppRequestTest {
    private val install = TestInstall().apply { registerWithProfile() }

    @Test
    fun requestShowsPrefilledFieldsEnrolsMfaAndIsApproved() {
        val profileId = Uuid(install.account().profileComponentManager.activeProfileId!!)
        // Stores first name Alice and city Bern, so both requested fields come prefilled in
        // request order.
        runBlocking { install.account().profileRepository.updatePersonalData(profileId, "Alice", PersonalData("Alice", city = "Bern")) }
        val link = install.backend.requestLink("Shop", """{"name":"firstName"},{"name":"city"}""")
        val request = install.requestViewModel(link)
        val state = request.state.await { !it.isLoading }
        assertEquals("Shop" to listOf("Alice", "Bern"), state.appName to state.fields.map { it.value })
        assertEquals(6, state.newMfaCode?.length)
        assertEquals(Approved, request.approveWithDeviceCode().outcome)
        // Opening the same link again gives an error because the request was already answered.
        assertNotNull(install.requestViewModel(link).state.await { !it.isLoading }.error, "answered request")
    }

    @Test
    fun shortOrWrongCodeKycFieldDeclineAndExpiry() {
        val request = install.requestViewModel(install.backend.requestLink("Shop"))
        val code = request.state.await { !it.isLoading }.newMfaCode!!
        // Five digits are refused before anything else happens. That is why the error is read from
        // state.value at once, without waiting.
        request.onMfaCodeChange("12345")
        request.approve()
        assertEquals("Enter the 6-digit code from your authenticator app.", request.state.value.error)
        // Adds 5 to each digit modulo 10, so every digit changes: 123456 becomes 678901, a
        // well-formed but wrong code.
        request.onMfaCodeChange(code.map { '0' + (it - '0' + 5) % 10 }.joinToString(""))
        request.approve()
        assertEquals("The code is not valid. Try the current one.", request.state.await { it.error != null }.error)
        request.decline()
        assertEquals(Declined, request.state.await { it.outcome != null }.outcome)
        // A field marked requiresKyc blocks approval until identity is verified.
        val kyc = install.requestViewModel(install.backend.requestLink("Bank", """{"name":"city","requiresKyc":true}"""))
        assertEquals("Verify your identity first to share: city", kyc.approveWithDeviceCode().error)
        // expires = 1 lies long in the past, so the very first state already forbids a response.
        val expired = install.requestViewModel(install.backend.requestLink("Shop"), expires = 1).state.value
        assertEquals(false to "This request has expired. Ask the app for a new one.", expired.canRespond to expired.error)
    }
}
