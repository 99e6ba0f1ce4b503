/*
 * Lets a signed-in user create their first profile by name and then make it the active one. The
 * screen sends the typed name to the ViewModel, which does the work on the IO dispatcher through
 * runStep and publishes a StepState. The screen watches that state to show errors, disable the
 * button while busy, and move on to the overview once the step is done.
 */
package com.dalvifen.feature.onboarding.profilesetup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.feature.onboarding.navigation.*
import kotlinx.coroutines.flow.*

/** Creates the account's first profile and makes it the active one. */
class ProfileSetupViewModel(
    args: OnboardingRoutes.ProfileSetup,
    private val userDataStore: UserDataStore,
    private val dispatcherProvider: DispatcherProvider,
    private val accountComponentManager: AccountComponentManager,
) : ViewModel() {
    // Only the ViewModel writes this state (through runStep); the screen only reads the public
    // read-only view.
    private val _state = MutableStateFlow(StepState())
    val state: StateFlow<StepState> = _state.asStateFlow()

    // The block's Result comes from runCatching, so a failure at any step below ends up as a
    // Result failure instead of an escaping exception.
    fun createProfile(name: String) = runStep(_state, dispatcherProvider.io) {
        runCatching {
            // If no user data is stored yet, checkNotNull throws with "Not signed in", and
            // runCatching turns that into a failure.
            val userData = checkNotNull(userDataStore.userData.value) { "Not signed in" }
            // The name is trimmed before it is saved, so "  Home " becomes "Home"; getOrThrow
            // turns a failed creation into an exception, so the next line runs only when a profile
            // exists.
            val profile = accountComponentManager.getOrCreate(userData).profileRepository.createProfile(name.trim()).getOrThrow()
            // The profile becomes active only after it has been created, so a failed creation
            // never changes the active profile.
            userDataStore.setActiveProfile(profile.id)
        }
    }
}

/**
 * The navigation args are cast to the ProfileSetup route; any other route type would throw
 * ClassCastException here.
 */
class ProfileSetupViewModel_Entry(create: (OnboardingRoutes.ProfileSetup) -> ProfileSetupViewModel) :
    ViewModelEntry(ProfileSetupViewModel::class, { create(it.args as OnboardingRoutes.ProfileSetup) })

@Composable
fun ProfileSetupScreen(route: OnboardingRoutes.ProfileSetup, actions: OnboardingNavigationActions) {
    // The route is passed as args so that the entry above can hand it to the ViewModel factory.
    val viewModel = zeroViewModel<ProfileSetupViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    var name by remember { mutableStateOf("") }
    // Keyed on done, so the effect runs again when done changes and navigates only when it has
    // become true.
    LaunchedEffect(state.done) { if (state.done) actions.onNavigateToOverview() }
    OnboardingScaffold(title = "Set up your profile", onBack = null) {
        Text("Choose a name for your first profile. You can add more profiles later.")
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Profile name") }, singleLine = true)
        ErrorText(state.error)
        // Disabled for blank names and while a step is running, so one tap cannot start two
        // creations.
        Button(onClick = { viewModel.createProfile(name) }, Modifier.fillMaxWidth(), enabled = name.isNotBlank() && !state.busy) {
            Text(if (state.busy) "Creating…" else "Continue")
        }
    }
}
