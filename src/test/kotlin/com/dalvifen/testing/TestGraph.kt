/*
 * Builds throwaway installs of the real app for tests, each with its own temporary data folder and
 * application component, all pointed at a backend server shared per token lifetime. The data
 * folder and API address are JVM-wide system properties, so an install calls use before a
 * component is created for it. Helpers wait on flows with a 15-second limit, register an account
 * through the onboarding view models, and build view models at app scope or at the active
 * profile's screen scope.
 */
package com.dalvifen.testing

import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.di.ViewModelCreationContext
import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.domain.di.ScreenComponent
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.dalvifen.KotlinInjectJvmApplicationComponent
import com.dalvifen.dalvifen.create
import com.dalvifen.feature.onboarding.navigation.OnboardingRoutes
import com.dalvifen.feature.onboarding.navigation.StepState
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupViewModel
import com.dalvifen.feature.onboarding.registration.RegistrationViewModel
import com.dalvifen.stubs.StubState
import com.dalvifen.stubs.startStubServer
import java.nio.file.Files
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/** The backend stand-in, started once per token lifetime in this JVM on a free port. */
object TestBackend {
    /**
     * One server per token lifetime, so tests needing other lifetimes get their own while the rest
     * share one.
     */
    private val started = mutableMapOf<Long, StubState>()

    /**
     * Port 0 lets the server pick a free port; the lock keeps parallel callers from starting two
     * servers for one lifetime.
     */
    fun start(tokenLifetimeMillis: Long = 15 * 60_000L): StubState =
        synchronized(started) { started.getOrPut(tokenLifetimeMillis) { startStubServer(0, tokenLifetimeMillis).second } }
}

/**
 * Returns the first value that passes the predicate, the current one for a StateFlow; after 15
 * seconds the timeout exception fails the test.
 */
fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(15_000) { first(predicate) } }

/**
 * One install of the app: its own data folder and the real application component pointed at
 * [backend]. Installs share this JVM, so [use] points the data-folder setting at this one.
 */
class TestInstall(val backend: StubState = TestBackend.start()) {
    val dataDir: String = Files.createTempDirectory("dalvifen-test").toString()
    val app: KotlinInjectJvmApplicationComponent

    init {
        use()
        System.setProperty("dalvifen.apiUrl", backend.baseUrl + "/")
        app = KotlinInjectJvmApplicationComponent::class.create()
    }

    /**
     * The property is shared by every install in the JVM, so the last install to call this decides
     * which folder a new component uses.
     */
    fun use(): TestInstall = apply { System.setProperty("dalvifen.dataDir", dataDir) }

    fun loginState(predicate: (LoginState) -> Boolean): LoginState = app.userStateMonitor.state.await(predicate)

    fun <VM : ViewModel> appViewModel(type: KClass<VM>, args: Any? = null): VM =
        app.viewModelFactory.create(type, ViewModelCreationContext(args))

    fun account(): AccountComponent {
        // The account component exists once logged in, with or without a profile.
        loginState { it is LoginState.LoggedIn || it is LoginState.LoggedInNoProfile }
        return requireNotNull(app.accountComponentManager.accountComponent)
    }

    /** A screen ViewModel of the active profile, built by its screen component. */
    fun <VM : ViewModel> screenViewModel(type: KClass<VM>, args: Any? = null): VM {
        loginState { it is LoginState.LoggedIn }
        val profiles = account().profileComponentManager
        profiles.activeProfileIdFlow.await { it != null }
        // Each call creates a new screen component from the active profile's component.
        val screens = (profiles.profileComponent as ScreenComponent.Factory).create()
        return screens.diViewModelFactory.create(type, ViewModelCreationContext(args))
    }

    /** Welcome → Create account → profile setup, as a user does them; returns the phrase. */
    fun registerWithProfile(name: String = "Alice"): List<String> {
        val registration = appViewModel(RegistrationViewModel::class)
        registration.register()
        registration.state.awaitDone()
        val setup = appViewModel(ProfileSetupViewModel::class, OnboardingRoutes.ProfileSetup)
        setup.createProfile(name)
        setup.state.awaitDone()
        loginState { it is LoginState.LoggedIn }
        return registration.words
    }
}

/**
 * Waits until the step is done or failed; a failure becomes an IllegalStateException carrying the
 * step's error.
 */
fun Flow<StepState>.awaitDone(): StepState = await { it.done || it.error != null }.also {
    check(it.done) { "Step failed: ${it.error}" }
}
