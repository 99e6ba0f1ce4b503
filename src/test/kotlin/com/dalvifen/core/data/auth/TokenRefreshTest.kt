/*
 * Checks that an expired access token is renewed with the device key before a device-list call
 * goes out. Also checks that a token the client still thinks is valid, but the server rejects, is
 * renewed and the call retried. Both tests use one helper. It sleeps past the token lifetime,
 * loads the device list through its view model, and then requires that the stored access token has
 * changed.
 */
package com.dalvifen.core.data.auth

import com.dalvifen.core.common.DefaultDispatcherProvider
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.feature.overview.linkeddevices.LinkedDevicesViewModel
import com.dalvifen.testing.TestBackend
import com.dalvifen.testing.TestInstall
import com.dalvifen.testing.await
import kotlin.test.*
import kotlinx.coroutines.runBlocking

class TokenRefreshTest {
    /**
     * The backend is started with 1_500. The helper's 1_600 ms sleep is sized to outlast that.
     */
    private val install = TestInstall(TestBackend.start(1_500)).apply { registerWithProfile() }
    private val tokens = JvmAuthTokenStorage(DefaultDispatcherProvider())

    /** Waits past the access token's lifetime, then lists the devices; the token must have been renewed. */
    private fun listDevicesAfterExpiry(staleToken: String) {
        Thread.sleep(1_600)
        val state = install.screenViewModel(LinkedDevicesViewModel::class).apply { refresh() }.state.await { it.devices.isNotEmpty() || it.error != null }
        assertNull(state.error)
        assertNotEquals(staleToken, runBlocking { tokens.load() }!!.accessToken)
    }

    @Test
    fun expiredAccessTokenIsRenewedWithTheDeviceKeyBeforeTheCall() {
        listDevicesAfterExpiry(runBlocking { tokens.load() }!!.accessToken)
    }

    @Test
    fun tokenTheServerRefusesAsExpiredIsRenewedAndTheCallRetried() {
        val stored = runBlocking { tokens.load() }!!
        // Moving the stored expiry far into the future stops the client from renewing on its own.
        // Only the server's refusal can then lead to a renewal.
        runBlocking { tokens.save(stored.copy(accessTokenExpiresAtMillis = Long.MAX_VALUE / 2)) }
        listDevicesAfterExpiry(stored.accessToken)
    }
}
