/*
 * Sets up app-wide singletons for account data, each built once per AppScope and shared by every
 * account: the component manager under its domain interface, the Room builder factory, and the
 * file reader and writer with their dispatchers.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.data.db.room.PlatformRoomDatabaseBuilderFactory
import com.dalvifen.core.data.file.FileReader
import com.dalvifen.core.data.file.FileWriter
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.domain.di.AccountComponentManager
import me.tatarka.inject.annotations.Provides
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

interface AccountDataAppBindings {
    /**
     * Hands out the concrete manager as AccountComponentManager, so every caller of the interface
     * sees the same instance and the same current account component.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun provideAccountComponentManager(impl: DalviFenComponentManager): AccountComponentManager = impl

    @Provides
    @SingleIn(AppScope::class)
    fun providePlatformRoomDatabaseBuilderFactory(): PlatformRoomDatabaseBuilderFactory = PlatformRoomDatabaseBuilderFactory()

    @Provides
    @SingleIn(AppScope::class)
    fun provideFileReader(dispatcherProvider: DispatcherProvider): FileReader = FileReader(dispatcherProvider)

    @Provides
    @SingleIn(AppScope::class)
    fun provideFileWriter(storagePathProvider: StoragePathProvider, dispatcherProvider: DispatcherProvider): FileWriter =
        FileWriter(storagePathProvider, dispatcherProvider)
}
