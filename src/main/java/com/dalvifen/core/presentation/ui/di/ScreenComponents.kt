/*
 * Composition locals and helpers that tie screens to the dependency graph. The profile manager's
 * active profile id decides which profile component is live, and ProvideScreenComponentFactory
 * turns that component into a ScreenComponent for the subtree. zeroViewModel asks that component
 * first and the application provider second. currentScreenComponentIdentity reports which
 * component instances are in use, so callers can notice when one is swapped.
 */
package com.dalvifen.core.presentation.ui.di

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.common.di.ZeroViewModelProvider
import com.dalvifen.core.domain.di.ProfileComponentManager
import com.dalvifen.core.domain.di.ScreenComponent
import kotlin.reflect.KClass

/** The signed-in account's profile manager; null while no account component exists. */
val LocalProfileComponentManager = compositionLocalOf<ProfileComponentManager?> { null }

/** The application-level ViewModel provider (onboarding screens). */
val LocalViewModelProvider = staticCompositionLocalOf<ZeroViewModelProvider?> { null }

/** The active profile's screen component; null while no profile is active. */
val LocalScreenComponent = compositionLocalOf<ScreenComponent?> { null }

/** Which components the screens are built from; a change replaces the entries' ViewModels. */
data class ScreenComponentIdentity(
    val profileComponentId: Int?,
    val screenComponentId: Int?,
)

@Composable
fun currentScreenComponentIdentity(): ScreenComponentIdentity {
    val manager = LocalProfileComponentManager.current
    /**
     * With no manager, both ids are null; otherwise collecting the id recomposes this function on
     * every profile switch.
     */
    val activeProfileId by (manager?.activeProfileIdFlow ?: return ScreenComponentIdentity(null, null)).collectAsState()
    /**
     * identityHashCode identifies the instance rather than its contents, so a new component with
     * equal state still yields a new identity.
     */
    return ScreenComponentIdentity(
        profileComponentId = activeProfileId?.let { System.identityHashCode(manager.profileComponent) },
        screenComponentId = LocalScreenComponent.current?.let(System::identityHashCode),
    )
}

/** Builds one screen component per active profile component and provides it to the content. */
@Composable
fun ProvideScreenComponentFactory(content: @Composable () -> Unit) {
    val manager = LocalProfileComponentManager.current
    val activeProfileId = manager?.activeProfileIdFlow?.collectAsState()?.value
    val profileComponent = activeProfileId?.let { manager.profileComponent }
    // A new screen component is built only when the profile component instance changes; a profile
    // component that is not a ScreenComponent.Factory gives null.
    val screenComponent = remember(profileComponent) {
        (profileComponent as? ScreenComponent.Factory)?.create()
    }
    CompositionLocalProvider(LocalScreenComponent provides screenComponent, content = content)
}

/**
 * A ViewModel of the current navigation entry, built by the active profile's screen component
 * when it knows the class, else by the application-level provider.
 */
@Composable
inline fun <reified VM : ViewModel> zeroViewModel(args: Any? = null, key: String? = null): VM {
    val screenFactory = LocalScreenComponent.current?.diViewModelFactory
    val appProvider = LocalViewModelProvider.current
    val context = ViewModelCreationContext(args)
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
            if (screenFactory != null && screenFactory.canCreate(modelClass)) {
                screenFactory.create(modelClass, context)
            } else {
                // When neither source can build the class, requireNotNull throws
                // IllegalArgumentException.
                requireNotNull(appProvider) { "No ViewModel provider" }.provide(modelClass, context)
            }
    }
    // The factory runs only when the entry's store holds no ViewModel for this class and key; an
    // existing ViewModel is returned as it is.
    return viewModel(key = key, factory = factory)
}
