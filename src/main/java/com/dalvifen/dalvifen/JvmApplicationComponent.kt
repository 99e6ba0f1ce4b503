/*
 * Declares the application-wide component for AppScope: the objects it exposes to the rest of the
 * program, and a ViewModel lookup that routes every request through viewModelFactory. The
 * kotlin-inject-anvil annotations merge contributions for AppScope into it and make
 * @SingleIn(AppScope) bindings single per component instance.
 */
package com.dalvifen.dalvifen

import androidx.lifecycle.ViewModel

import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.di.AppScope
import com.dalvifen.core.common.di.ApplicationScope
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ViewModelFactory
import com.dalvifen.core.common.di.ZeroViewModelFactory
import com.dalvifen.core.common.di.ZeroViewModelProvider
import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.featureflag.FeatureFlagProvider
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.theme.repository.ThemeRepository
import com.dalvifen.core.domain.user.state.UserStateMonitor

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope

import software.amazon.lastmile.kotlin.inject.anvil.MergeComponent
import software.amazon.lastmile.kotlin.inject.anvil.SingleIn

@MergeComponent(AppScope::class)
@SingleIn(AppScope::class)
public abstract class JvmApplicationComponent : ZeroViewModelProvider {
    public abstract val accountComponentFactory: AccountComponent.Factory
    public abstract val accountComponentManager: AccountComponentManager
    public abstract val userStateMonitor: UserStateMonitor
    public abstract val qrCodeParser: QrCodeParser
    public abstract val deepLinkEvents: DeepLinkEvents
    public abstract val appInfo: AppInfo
    public abstract val featureFlagProvider: FeatureFlagProvider
    public abstract val themeRepository: ThemeRepository

    /**
     * Exposes the concrete ZeroViewModelFactory only through the ViewModelFactory interface, so
     * callers depend on the abstraction while the implementing subclass supplies
     * viewModelFactoryImpl.
     */
    public val viewModelFactory: ViewModelFactory
        get() = viewModelFactoryImpl
    public abstract val viewModelFactoryImpl: ZeroViewModelFactory

    @ApplicationScope
    public abstract val applicationCoroutineScope: CoroutineScope

    /**
     * Satisfies ZeroViewModelProvider by passing the requested class and creation context to
     * viewModelFactory. The result is whatever that factory creates for the class.
     */
    override fun <T : ViewModel> provide(viewModelClass: KClass<T>, context: ViewModelCreationContext): T =
        viewModelFactory.create(viewModelClass, context)

    public companion object
}
