/*
 * Exercises the backup sync engine end to end against the stub backend. A helper counts the rows
 * of one table in the install's single account database, so tests can watch queued changes and
 * sync metadata. The first test edits a profile image and a card, syncs, and checks that the
 * uploaded backup holds neither in plain text. It then restores everything on a fresh install from
 * the recovery phrase. The second test checks the staleness rule, that pending edits survive a
 * restore, and that a wrong backup key makes sync fail.
 */
package com.dalvifen.core.data.backup

import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.dalvifen.core.domain.wallet.model.CardInput
import com.dalvifen.feature.onboarding.login.LoginViewModel
import com.dalvifen.feature.overview.storeField
import com.dalvifen.feature.overview.wallet.WalletViewModel
import com.dalvifen.testing.*
import java.io.File
import java.util.Base64
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.*

internal fun TestInstall.rows(table: String) = BundledSQLiteDriver()
    .open(File(dataDir, "accounts").listFiles()!!.single().resolve("account.db").path)
    .use { c -> c.prepare("SELECT count(*) FROM $table").use { it.step(); it.getLong(0) } }

class SyncTest {
    @Test
    fun syncUploadsAnEncryptedBackupThatThePhraseRestores() {
        val install = TestInstall()
        val words = install.registerWithProfile("Zoe Sync")
        val engine = install.account().syncEngine // read on login by App; starts the restore
        val profiles = install.account().profileRepository
        val zoe = install.account().accountRepository.observeProfiles().await { it.profiles.isNotEmpty() }.profiles.single()
        val picture = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        assertTrue(runBlocking { profiles.setProfileImage(zoe.id, picture.path) }.isSuccess)
        val wallet = install.screenViewModel(WalletViewModel::class)
        wallet.onInputChange(CardInput("Zoe Sync", "5555555555554444", "12", "2099"))
        wallet.addCard()
        wallet.state.await { it.cards.isNotEmpty() }
        // Adding the image and the card must queue changes before the sync. The next check shows
        // that sync drains the queue to zero.
        assertTrue(install.rows("pending_change") > 0)
        assertTrue(runBlocking { engine.sync() }.isSuccess)
        assertEquals(0, install.rows("pending_change"))
        // The stub's stored backups are read as their toString text. Each content=... value is
        // Base64 that is searched below.
        val heldByStub = install.backend.storeField("BackupStore", "backups").toString()
        for (content in Regex("content=([^)]+)").findAll(heldByStub)) {
            // ISO_8859_1 turns each byte into exactly one char. That way the plain name or card
            // number would show up if the ciphertext held it.
            val text = String(Base64.getDecoder().decode(content.groupValues[1]), Charsets.ISO_8859_1)
            assertFalse("Zoe Sync" in text || "5555555555554444" in text)
        }

        // A second, empty install logs in with the first install's phrase words joined by spaces.
        val fresh = TestInstall().use()
        val login = fresh.appViewModel(LoginViewModel::class)
        login.login(words.joinToString(" "))
        login.state.awaitDone()
        fresh.account().syncEngine
        val card = fresh.screenViewModel(WalletViewModel::class).state.await { it.cards.isNotEmpty() }.cards.single()
        // Holder name plus last four digits: "Zoe Sync" + "4444", taken from 5555555555554444.
        assertEquals("Zoe Sync4444", card.holderName + card.last4)
        val restored = fresh.account().accountRepository.observeProfiles().await { it.profiles.singleOrNull()?.imagePath != null }.profiles.single()
        assertEquals("Zoe Sync", restored.displayName)
        // The restored image must live under the fresh install's own data directory and keep the
        // bytes 7, 8, 9. Pointing back at the temp file would not pass.
        assertTrue(restored.imagePath!!.startsWith(fresh.dataDir))
        assertContentEquals(byteArrayOf(7, 8, 9), File(restored.imagePath).readBytes())
    }

    @Test
    fun onlyAStaleSyncRunsPendingEditsWinOverTheBackupAndAWrongBackupKeyIsRefused() = runBlocking {
        val install = TestInstall().apply { registerWithProfile("Yan") }
        val account = install.account()
        val profiles = account.profileRepository
        // Never synced: runs, once the restore that login starts has let go of the engine.
        withTimeout(15_000) {
            // Polls every 300 ms for up to 15 seconds until a sync_metadata row exists. It tries
            // startSyncIfStale only while no sync is running.
            while (install.rows("sync_metadata") == 0L) {
                if (!account.syncEngine.isSyncing.value) account.syncEngine.startSyncIfStale()
                delay(300)
            }
        }
        // Waits for that sync to finish, so the edit below arrives after it and stays pending.
        account.syncEngine.isSyncing.await { !it }
        val profile = account.accountRepository.observeProfiles().first().profiles.single()
        profiles.updatePersonalData(profile.id, "Yan Edited", profile.personalData)
        account.syncEngine.startSyncIfStale() // just synced: skipped
        // The one-second pause would give a wrongly started sync time to drain the queue. A
        // nonzero count therefore shows none ran.
        delay(1_000)
        assertTrue(install.rows("pending_change") > 0)
        // Restoring over the queued edit must keep "Yan Edited" and not the backed-up name.
        assertTrue(account.syncEngine.restore().isSuccess)
        assertEquals("Yan Edited", profiles.getProfile(profile.id)?.displayName)
        // Replaces the stored backup key with another 32-byte key. The next sync must then fail.
        File(install.dataDir, "keys/backup_key").writeText(Base64.getEncoder().encodeToString(ByteArray(32)))
        assertTrue(account.syncEngine.sync().isFailure)
    }
}
