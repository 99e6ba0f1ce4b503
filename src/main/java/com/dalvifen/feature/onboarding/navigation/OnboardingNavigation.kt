/*
 * Builds the onboarding part of the navigation. It holds the routes and their serializers, the
 * callback interface that screens navigate through, and the mapping from route to screen. It also
 * has the welcome screen and shared helpers: the scaffold, StepState with runStep, and ErrorText.
 * One-step forms keep a StepState flow and call runStep, which blocks overlapping runs and records
 * success or the error message.
 */
package com.dalvifen.feature.onboarding.navigation

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.EntryProviderScope
import dalvifen.composeapp.generated.resources.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.dalvifen.core.presentation.ui.navigation.state.Route
import com.dalvifen.feature.onboarding.linking.*
import com.dalvifen.feature.onboarding.login.LoginScreen
import com.dalvifen.feature.onboarding.profilesetup.ProfileSetupScreen
import com.dalvifen.feature.onboarding.registration.RegistrationScreen
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import org.jetbrains.compose.resources.stringResource

@Serializable
sealed interface OnboardingRoutes : Route {
    @Serializable
    data object Welcome : OnboardingRoutes

    @Serializable
    data object Registration : OnboardingRoutes

    @Serializable
    data object Login : OnboardingRoutes

    @Serializable
    data object ProfileSetup : OnboardingRoutes

    @Serializable
    data class DeviceLinking(val mode: DeviceLinkingContract.LinkingMode) : OnboardingRoutes
}

/**
 * Every route in the sealed interface needs a subclass call here to be serializable as a Route.
 */
fun PolymorphicModuleBuilder<in Route>.registerOnboardingRoutes() {
    subclass(OnboardingRoutes.Welcome::class, OnboardingRoutes.Welcome.serializer())
    subclass(OnboardingRoutes.Registration::class, OnboardingRoutes.Registration.serializer())
    subclass(OnboardingRoutes.Login::class, OnboardingRoutes.Login.serializer())
    subclass(OnboardingRoutes.ProfileSetup::class, OnboardingRoutes.ProfileSetup.serializer())
    subclass(OnboardingRoutes.DeviceLinking::class, OnboardingRoutes.DeviceLinking.serializer())
}

/**
 * Screens in this graph navigate only through these callbacks and never hold a Navigator.
 */
interface OnboardingNavigationActions {
    fun onNavigateToOverview()
    fun onNavigateToProfileSetup()
    fun onNavigateToLogin()
    fun onNavigateToRegistration()
    fun onNavigateToMnemonicLogin()
    fun onNavigateToDeviceLinking(mode: DeviceLinkingContract.LinkingMode)
    fun onShowError(message: String)
    fun onBack()
}

fun EntryProviderScope<Route>.onboardingEntries(actions: OnboardingNavigationActions) {
    entry<OnboardingRoutes.Welcome> { WelcomeScreen(actions) }
    entry<OnboardingRoutes.Registration> { RegistrationScreen(actions) }
    entry<OnboardingRoutes.Login> { LoginScreen(actions) }
    // ProfileSetup and DeviceLinking receive their route object; the others need only the actions.
    entry<OnboardingRoutes.ProfileSetup> { route -> ProfileSetupScreen(route, actions) }
    entry<OnboardingRoutes.DeviceLinking> { route -> DeviceLinkingScreen(route, actions) }
}

@Composable
fun WelcomeScreen(actions: OnboardingNavigationActions) {
    // A null onBack hides the back arrow, so the welcome screen offers no way back.
    OnboardingScaffold(title = "Welcome", onBack = null) {
        Text(stringResource(Res.string.message_home_subtitle), style = MaterialTheme.typography.titleMedium)
        Button(onClick = actions::onNavigateToRegistration, Modifier.fillMaxWidth()) { Text(stringResource(Res.string.label_create_account)) }
        OutlinedButton(onClick = actions::onNavigateToMnemonicLogin, Modifier.fillMaxWidth()) { Text(stringResource(Res.string.label_restore_account)) }
        OutlinedButton(
            onClick = { actions.onNavigateToDeviceLinking(DeviceLinkingContract.LinkingMode.NewDevice) },
            Modifier.fillMaxWidth(),
        ) { Text("Link to an existing account") }
    }
}

/** The frame of the onboarding screens: a title bar (with a back arrow when [onBack] is set) over a centred column. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingScaffold(title: String, onBack: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    if (onBack != null) {
                        // Drawn only when onBack is set; the null check also lets onBack be
                        // smart-cast to non-null.
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Caps the content at 560 dp wide while the outer column centres it, with 16 dp
            // between children.
            Column(Modifier.widthIn(max = 560.dp), verticalArrangement = Arrangement.spacedBy(16.dp), content = content)
        }
    }
}

/** The state of a one-step onboarding form. */
data class StepState(val busy: Boolean = false, val error: String? = null, val done: Boolean = false)

/** Runs [block] unless a run is under way, recording its outcome in [state]. */
fun ViewModel.runStep(state: MutableStateFlow<StepState>, dispatcher: CoroutineDispatcher, block: suspend () -> Result<*>) {
    /**
     * A second call during a run returns at once without starting anything.
     */
    if (state.value.busy) return
    /**
     * A fresh StepState clears the previous error and done flag along with setting busy.
     */
    state.value = StepState(busy = true)
    viewModelScope.launch(dispatcher) {
        // Only a failed Result returned by block is recorded as an error.
        val error = block().exceptionOrNull()
        // busy drops to false in both cases; done is true only without an error, and a
        // message-less exception gets a fixed text.
        state.value = StepState(done = error == null, error = error?.let { it.message ?: "Something went wrong" })
    }
}

@Composable
fun ErrorText(message: String?) {
    // Null draws nothing; otherwise the text uses the theme's error colour.
    if (message != null) Text(message, color = MaterialTheme.colorScheme.error)
}
