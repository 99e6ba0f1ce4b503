/*
 * Wires the apps and session features into the dependency graph. The QR code parser exists once
 * for the whole app. The data sources and repositories live once per profile scope, built over the
 * DalviFenRoomDatabase that scope provides.
 */
package com.dalvifen.core.data.app.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.common.di.ProfileScope
import com.dalvifen.core.data.app.datasource.AppLocalDataSource
import com.dalvifen.core.data.app.datasource.AppRemoteDataSource
import com.dalvifen.core.data.app.repository.ZeroAppsRepository
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.session.datasource.SessionDataSource
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.data.session.repository.ZeroSessionRepository
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.auth.repository.KnownDeviceRepository
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.session.repository.SessionRepository
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface AppsAppBindings {
    /**
     * A single parser shared by the whole app, independent of the account or profile.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideQrCodeParser(): QrCodeParser = QrCodeParser()
}

/**
 * Everything here is SingleIn(ProfileScope), so these instances last as long as the profile-scoped
 * component that holds them.
 */
interface AppsProfileBindings {
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideAppLocalDataSource(db: DalviFenRoomDatabase, dispatcherProvider: DispatcherProvider): AppLocalDataSource =
        AppLocalDataSource(db, dispatcherProvider)

    /**
     * Session rows come from the same scoped database as the app rows.
     */
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideSessionDataSource(db: DalviFenRoomDatabase, dispatcherProvider: DispatcherProvider): SessionDataSource =
        SessionDataSource(db, dispatcherProvider)

    /** Sessions carry their app's name, so [appLocalDataSource] is not needed. */
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideSessionRepository(
        sessionDataSource: SessionDataSource,
        sessionRemoteDataSource: SessionRemoteDataSource,
        appLocalDataSource: AppLocalDataSource,
        knownDeviceRepository: KnownDeviceRepository,
        dispatcherProvider: DispatcherProvider,
    ): SessionRepository = ZeroSessionRepository(sessionDataSource, sessionRemoteDataSource, knownDeviceRepository, dispatcherProvider)

    /**
     * ZeroAppsRepository gets ProfileRepository so that it can check identity verification before
     * sharing fields that require it.
     */
    @Provides
    @SingleIn(ProfileScope::class)
    fun provideAppRepository(
        appLocalDataSource: AppLocalDataSource,
        appRemoteDataSource: AppRemoteDataSource,
        profileRepository: ProfileRepository,
        dispatcherProvider: DispatcherProvider,
    ): AppsRepository = ZeroAppsRepository(appLocalDataSource, appRemoteDataSource, profileRepository, dispatcherProvider)
}
