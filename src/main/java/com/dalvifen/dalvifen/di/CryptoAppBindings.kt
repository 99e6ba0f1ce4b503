/*
 * Declares how the application graph gets each crypto interface. Two providers build concrete
 * objects once per AppScope. The rest only alias an interface to an implementation the graph
 * resolves and builds itself. The backup key generator receives whatever MnemonicGenerator the
 * graph resolves, so changing the mnemonic alias changes what that generator is given.
 */
package com.dalvifen.dalvifen.di

import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.crypto.backup.BackupAuthHashGenerator
import com.dalvifen.core.crypto.backup.ZeroBackupAuthHashGenerator
import com.dalvifen.core.crypto.encryption.BackupContentEncryptor
import com.dalvifen.core.crypto.encryption.JvmBackupContentEncryptor
import com.dalvifen.core.crypto.encryption.KeySealer
import com.dalvifen.core.crypto.encryption.ProfileEncryptor
import com.dalvifen.core.crypto.encryption.ZeroKeySealer
import com.dalvifen.core.crypto.encryption.ZeroProfileEncryptor
import com.dalvifen.core.crypto.keys.BackupKeyGenerator
import com.dalvifen.core.crypto.keys.DeviceKeyGenerator
import com.dalvifen.core.crypto.keys.JvmDeviceKeyGenerator
import com.dalvifen.core.crypto.keys.ZeroBackupKeyGenerator
import com.dalvifen.core.crypto.mfa.MfaCodeGenerator
import com.dalvifen.core.crypto.mfa.ZeroMfaCodeGenerator
import com.dalvifen.core.crypto.mnemonic.MnemonicGenerator
import com.dalvifen.core.crypto.mnemonic.ZeroMnemonicGenerator
import com.dalvifen.core.crypto.signing.MessageSigner
import com.dalvifen.core.crypto.signing.ZeroMessageSigner
import com.dalvifen.core.crypto.storage.AuthTokenStorage
import com.dalvifen.core.crypto.storage.BackupKeyStorage
import com.dalvifen.core.crypto.storage.DeviceKeyStorage
import com.dalvifen.core.crypto.storage.JvmAuthTokenStorage
import com.dalvifen.core.crypto.storage.JvmBackupKeyStorage
import com.dalvifen.core.crypto.storage.JvmDeviceKeyStorage
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

/** The crypto implementations the application graph binds. */
interface CryptoAppBindings {
    /**
     * SingleIn for AppScope means the graph creates one JvmDeviceKeyGenerator and hands that same
     * instance to every consumer in the app scope.
     */
    @Provides @SingleIn(scope = AppScope::class)
    fun provideDeviceKeyGenerator(): DeviceKeyGenerator =
        JvmDeviceKeyGenerator()

    /**
     * Also app-scoped. Its MnemonicGenerator argument is resolved through the graph, here by the
     * ZeroMnemonicGenerator alias further down, and the generator keeps it for its whole lifetime.
     */
    @Provides @SingleIn(scope = AppScope::class)
    fun provideBackupKeyGenerator(mnemonicGenerator: MnemonicGenerator): BackupKeyGenerator =
        ZeroBackupKeyGenerator(mnemonicGenerator)

    /**
     * The aliases from here on carry no scope annotation: each returns the injected object
     * unchanged. How often an implementation is created therefore depends only on how the graph
     * itself resolves that implementation. Every parameter type must be resolvable by the graph,
     * or building it fails.
     */
    @Provides
    fun provideZeroMessageSignerMessageSigner(zeroMessageSigner: ZeroMessageSigner): MessageSigner =
        zeroMessageSigner

    @Provides
    fun provideZeroBackupAuthHashGeneratorBackupAuthHashGenerator(zeroBackupAuthHashGenerator: ZeroBackupAuthHashGenerator): BackupAuthHashGenerator =
        zeroBackupAuthHashGenerator

    @Provides
    fun provideZeroProfileEncryptorProfileEncryptor(zeroProfileEncryptor: ZeroProfileEncryptor): ProfileEncryptor =
        zeroProfileEncryptor

    @Provides
    fun provideZeroMfaCodeGeneratorMfaCodeGenerator(zeroMfaCodeGenerator: ZeroMfaCodeGenerator): MfaCodeGenerator =
        zeroMfaCodeGenerator

    @Provides
    fun provideJvmDeviceKeyStorageDeviceKeyStorage(jvmDeviceKeyStorage: JvmDeviceKeyStorage): DeviceKeyStorage =
        jvmDeviceKeyStorage

    @Provides
    fun provideJvmAuthTokenStorageAuthTokenStorage(jvmAuthTokenStorage: JvmAuthTokenStorage): AuthTokenStorage =
        jvmAuthTokenStorage

    @Provides
    fun provideZeroKeySealerKeySealer(zeroKeySealer: ZeroKeySealer): KeySealer =
        zeroKeySealer

    @Provides
    fun provideZeroMnemonicGeneratorMnemonicGenerator(zeroMnemonicGenerator: ZeroMnemonicGenerator): MnemonicGenerator =
        zeroMnemonicGenerator

    @Provides
    fun provideJvmBackupContentEncryptorBackupContentEncryptor(jvmBackupContentEncryptor: JvmBackupContentEncryptor): BackupContentEncryptor =
        jvmBackupContentEncryptor

    @Provides
    fun provideJvmBackupKeyStorageBackupKeyStorage(jvmBackupKeyStorage: JvmBackupKeyStorage): BackupKeyStorage =
        jvmBackupKeyStorage

}
