/*
 * Shows a freshly generated recovery phrase and registers an account with it once the user
 * confirms they wrote it down. The ViewModel makes the word list once at construction and later
 * passes that same list to the register use case. The screen shows the words as numbered rows,
 * gates the button on a checkbox, and goes on to profile setup when the StepState reports done.
 */
package com.dalvifen.feature.onboarding.registration

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.di.*
import com.dalvifen.core.domain.auth.usecase.*
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.feature.onboarding.navigation.*
import dalvifen.composeapp.generated.resources.*
import kotlinx.coroutines.flow.*
import org.jetbrains.compose.resources.stringResource

class RegistrationViewModel(
    generateMnemonicUseCase: GenerateMnemonicUseCase,
    private val registerAccountUseCase: RegisterAccountUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    /**
     * The phrase is generated once per ViewModel instance, so recomposition shows the same words
     * and register() submits exactly the words the user saw.
     */
    val words: List<String> = generateMnemonicUseCase()
    private val _state = MutableStateFlow(StepState())
    val state: StateFlow<StepState> = _state.asStateFlow()

    /**
     * The account is registered with the same words that are on screen; runStep runs this on the
     * IO dispatcher and records the step's state.
     */
    fun register() = runStep(_state, dispatcherProvider.io) { registerAccountUseCase(words) }
}

/**
 * Unlike route-based entries, this one hands the creation context to the factory as it is, because
 * registration needs no route args.
 */
class RegistrationViewModel_Entry(create: (ViewModelCreationContext) -> RegistrationViewModel) :
    ViewModelEntry(RegistrationViewModel::class, create)

@Composable
fun RegistrationScreen(actions: OnboardingNavigationActions) {
    val viewModel = zeroViewModel<RegistrationViewModel>()
    val state by viewModel.state.collectAsState()
    /**
     * The confirmation lives only in this composition and starts unchecked every time the screen
     * is first composed.
     */
    var confirmed by remember { mutableStateOf(false) }
    LaunchedEffect(state.done) { if (state.done) actions.onNavigateToProfileSetup() }
    OnboardingScaffold(title = stringResource(Res.string.label_create_account), onBack = actions::onBack) {
        Text("Your recovery phrase. Write these words down in this order and keep them safe: they are the only way to restore your account.")
        Card(Modifier.fillMaxWidth()) {
            // Each word is numbered from 1 and put in rows of four joined by four spaces. For
            // twelve words this gives three lines, the first being "1. a    2. b    3. c    4. d".
            Text(
                viewModel.words.mapIndexed { i, word -> "${i + 1}. $word" }.chunked(4).joinToString("\n") { it.joinToString("    ") },
                Modifier.padding(16.dp),
                style = MaterialTheme.typography.titleMedium,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = confirmed, onCheckedChange = { confirmed = it })
            Text("I have written down my recovery phrase")
        }
        ErrorText(state.error)
        // Registration is possible only after the checkbox is ticked and while no step is running,
        // which prevents duplicate submissions.
        Button(onClick = viewModel::register, Modifier.fillMaxWidth(), enabled = confirmed && !state.busy) {
            Text(if (state.busy) "Creating account…" else stringResource(Res.string.label_create))
        }
    }
}
