/*
 * Restores an account from a recovery phrase. The screen keeps the typed phrase in local
 * composition state. The view model runs LoginWithMnemonicUseCase on the IO dispatcher through
 * runStep. When StepState reports done, the screen navigates to profile setup.
 */
package com.dalvifen.feature.onboarding.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.*
import com.dalvifen.core.domain.auth.usecase.LoginWithMnemonicUseCase
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.feature.onboarding.navigation.*
import dalvifen.composeapp.generated.resources.*
import kotlinx.coroutines.flow.*
import org.jetbrains.compose.resources.stringResource

class LoginViewModel(
    private val loginWithMnemonicUseCase: LoginWithMnemonicUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    private val _state = MutableStateFlow(StepState())
    val state: StateFlow<StepState> = _state.asStateFlow()

    /**
     * runStep ignores the call while busy. The phrase is passed exactly as typed, without
     * trimming.
     */
    fun login(phrase: String) = runStep(_state, dispatcherProvider.io) { loginWithMnemonicUseCase(phrase) }
}

class LoginViewModel_Entry(create: (ViewModelCreationContext) -> LoginViewModel) : ViewModelEntry(LoginViewModel::class, create)

@Composable
fun LoginScreen(actions: OnboardingNavigationActions) {
    val viewModel = zeroViewModel<LoginViewModel>()
    val state by viewModel.state.collectAsState()
    var phrase by remember { mutableStateOf("") }
    /**
     * Keyed on done, so the effect navigates once done becomes true.
     */
    LaunchedEffect(state.done) { if (state.done) actions.onNavigateToProfileSetup() }
    OnboardingScaffold(title = stringResource(Res.string.label_restore_account), onBack = actions::onBack) {
        Text("Enter your recovery phrase, the words separated by spaces.")
        OutlinedTextField(phrase, { phrase = it }, Modifier.fillMaxWidth(), label = { Text("Recovery phrase") }, minLines = 3)
        ErrorText(state.error)
        // Disabled for a blank phrase or while busy; runStep's own busy guard also drops repeated
        // calls.
        Button(onClick = { viewModel.login(phrase) }, Modifier.fillMaxWidth(), enabled = phrase.isNotBlank() && !state.busy) {
            Text(if (state.busy) "Restoring…" else stringResource(Res.string.label_restore))
        }
    }
}
