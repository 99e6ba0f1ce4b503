/*
 * Declares the kotlin-inject providers that build one account's data layer. Everything hangs off
 * the DalviFenRoomDatabase made from UserData. The transaction manager, lifecycle, cleaner source,
 * account source, pending-change sources and the profile, email and phone local sources all take
 * that database, and the repositories above them take those sources. Profile wiring goes through
 * two holders, ProfileFileDependencies and ProfileContactRepositories, so ZeroProfileRepository
 * receives file access and contact repositories as bundles. Mixed into the merged account
 * component, these providers resolve against the UserData that component was created with.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.account.datasource.AccountLocalDataSource
import com.dalvifen.core.data.account.repository.ZeroAccountCreationRepository
import com.dalvifen.core.data.account.repository.ZeroAccountRepository
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeQuerySource
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.db.AccountDatabaseLifecycle
import com.dalvifen.core.data.db.DatabaseCleanerLocalSource
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.db.ZeroDatabaseCleaner
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.db.room.PlatformRoomDatabaseBuilderFactory
import com.dalvifen.core.data.file.FileWriter
import com.dalvifen.core.data.file.datasource.FileRemoteDataSource
import com.dalvifen.core.data.profile.ZeroProfileComponentManager
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.data.profile.datasource.ProfileRemoteDataSource
import com.dalvifen.core.data.profile.repository.ProfileContactRepositories
import com.dalvifen.core.data.profile.repository.ProfileFileDependencies
import com.dalvifen.core.data.profile.repository.ZeroProfileEmailRepository
import com.dalvifen.core.data.profile.repository.ZeroProfilePhoneNumberRepository
import com.dalvifen.core.data.profile.repository.ZeroProfileRepository
import com.dalvifen.core.data.user.datasource.EmailLocalDataSource
import com.dalvifen.core.data.user.datasource.PhoneNumberLocalDataSource
import com.dalvifen.core.domain.account.repository.AccountCreationRepository
import com.dalvifen.core.domain.account.repository.AccountRepository
import com.dalvifen.core.domain.db.DatabaseCleaner
import com.dalvifen.core.domain.di.ProfileComponent
import com.dalvifen.core.domain.di.ProfileComponentManager
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData
import me.tatarka.inject.annotations.Provides

/** The account database and the account/profile data built on it. */
interface AccountDataAccountBindings {
    /**
     * Built from UserData, so the database is tied to the account the component was created for.
     */
    @Provides
    fun provideRoomDatabase(factory: PlatformRoomDatabaseBuilderFactory, userData: UserData): DalviFenRoomDatabase =
        factory.create(userData)

    /**
     * TransactionManager gets the database and the dispatchers, and the profile, email and phone
     * repositories below all take it.
     */
    @Provides
    fun provideTransactionManager(db: DalviFenRoomDatabase, dispatcherProvider: DispatcherProvider): TransactionManager =
        TransactionManager(db, dispatcherProvider)

    /**
     * Needs only the database.
     */
    @Provides
    fun provideAccountDatabaseLifecycle(db: DalviFenRoomDatabase): AccountDatabaseLifecycle = AccountDatabaseLifecycle(db)

    /**
     * Gets the same database and dispatchers as the transaction manager.
     */
    @Provides
    fun provideDatabaseCleanerLocalSource(db: DalviFenRoomDatabase, dispatcherProvider: DispatcherProvider): DatabaseCleanerLocalSource =
        DatabaseCleanerLocalSource(db, dispatcherProvider)

    /**
     * Callers that ask for DatabaseCleaner receive the ZeroDatabaseCleaner the graph builds.
     */
    @Provides
    fun provideZeroDatabaseCleanerDatabaseCleaner(zeroDatabaseCleaner: ZeroDatabaseCleaner): DatabaseCleaner = zeroDatabaseCleaner

    /**
     * Wraps the database's account DAO, which saveAccount and observeAccount go through.
     */
    @Provides
    fun provideAccountLocalDataSource(db: DalviFenRoomDatabase): AccountLocalDataSource = AccountLocalDataSource(db)

    /**
     * The account repository reads both the account local source and the profile local source, and
     * takes the dispatchers.
     */
    @Provides
    fun provideAccountRepository(accountLocalDataSource: AccountLocalDataSource, profileLocalDataSource: ProfileLocalDataSource, dispatcherProvider: DispatcherProvider): AccountRepository =
        ZeroAccountRepository(accountLocalDataSource, profileLocalDataSource, dispatcherProvider)

    /**
     * Account creation gets the account local source, the dispatchers and a clock.
     */
    @Provides
    fun provideAccountCreationRepository(accountLocalDataSource: AccountLocalDataSource, dispatcherProvider: DispatcherProvider, timeProvider: TimeProvider): AccountCreationRepository =
        ZeroAccountCreationRepository(accountLocalDataSource, dispatcherProvider, timeProvider)

    /**
     * ProfileComponent.Factory here is the merged component itself, supplied through
     * provideProfileComponentFactory.
     */
    @Provides
    fun provideProfileComponentManager(factory: ProfileComponent.Factory, profileRepository: ProfileRepository, dispatcherProvider: DispatcherProvider): ProfileComponentManager =
        ZeroProfileComponentManager(factory)

    /**
     * Built from the database's pendingChangeDao; the profile, email and phone local sources below
     * all take this writer.
     */
    @Provides
    fun providePendingChangeWriteSource(db: DalviFenRoomDatabase): PendingChangeWriteSource =
        PendingChangeWriteSource(db.pendingChangeDao())

    /**
     * Separate from the write source, though built from the same DAO.
     */
    @Provides
    fun providePendingChangeQuerySource(db: DalviFenRoomDatabase): PendingChangeQuerySource =
        PendingChangeQuerySource(db.pendingChangeDao())

    /**
     * The profile, email and phone local sources each take the database and the
     * PendingChangeWriteSource.
     */
    @Provides
    fun provideProfileLocalDataSource(db: DalviFenRoomDatabase, pendingChangeWriteSource: PendingChangeWriteSource): ProfileLocalDataSource =
        ProfileLocalDataSource(db, pendingChangeWriteSource)

    @Provides
    fun provideEmailLocalDataSource(db: DalviFenRoomDatabase, pendingChangeWriteSource: PendingChangeWriteSource): EmailLocalDataSource =
        EmailLocalDataSource(db, pendingChangeWriteSource)

    @Provides
    fun providePhoneNumberLocalDataSource(db: DalviFenRoomDatabase, pendingChangeWriteSource: PendingChangeWriteSource): PhoneNumberLocalDataSource =
        PhoneNumberLocalDataSource(db, pendingChangeWriteSource)

    /**
     * ZeroProfileRepository receives the transaction manager, the local and remote profile
     * sources, the file and contact holders, and the clock.
     */
    @Provides
    fun provideProfileRepository(
        transactionManager: TransactionManager,
        profileLocalDataSource: ProfileLocalDataSource,
        profileRemoteDataSource: ProfileRemoteDataSource,
        profileFileDependencies: ProfileFileDependencies,
        emailLocalDataSource: EmailLocalDataSource,
        phoneNumberLocalDataSource: PhoneNumberLocalDataSource,
        profileContactRepositories: ProfileContactRepositories,
        pendingChangeWriteSource: PendingChangeWriteSource,
        dispatcherProvider: DispatcherProvider,
        timeProvider: TimeProvider,
    ): ProfileRepository =
        ZeroProfileRepository(transactionManager, profileLocalDataSource, profileRemoteDataSource, profileFileDependencies, profileContactRepositories, timeProvider)

    /**
     * Bundles the remote file source and the file writer into the single holder the profile
     * repository takes.
     */
    @Provides
    fun provideProfileFileDependencies(fileRemoteDataSource: FileRemoteDataSource, fileWriter: FileWriter): ProfileFileDependencies =
        ProfileFileDependencies(fileRemoteDataSource, fileWriter)

    /**
     * Asks for the concrete Zero repositories, which is why the two providers below return those
     * types rather than interfaces.
     */
    @Provides
    fun provideProfileContactRepositories(emailRepository: ZeroProfileEmailRepository, phoneNumberRepository: ZeroProfilePhoneNumberRepository): ProfileContactRepositories =
        ProfileContactRepositories(emailRepository, phoneNumberRepository)

    /**
     * The email repository gets the transaction manager and the email local source.
     */
    @Provides
    fun provideProfileEmailRepository(transactionManager: TransactionManager, emailLocalDataSource: EmailLocalDataSource, dispatcherProvider: DispatcherProvider, timeProvider: TimeProvider): ZeroProfileEmailRepository =
        ZeroProfileEmailRepository(transactionManager, emailLocalDataSource)

    /**
     * Same shape as the email provider, but for phone numbers: the transaction manager and the
     * phone number local source.
     */
    @Provides
    fun provideProfilePhoneNumberRepository(transactionManager: TransactionManager, phoneNumberLocalDataSource: PhoneNumberLocalDataSource, dispatcherProvider: DispatcherProvider, timeProvider: TimeProvider): ZeroProfilePhoneNumberRepository =
        ZeroProfilePhoneNumberRepository(transactionManager, phoneNumberLocalDataSource)
}
