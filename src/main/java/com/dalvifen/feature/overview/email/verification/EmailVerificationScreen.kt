/*
 * Asks for a verification code to be sent to one email address and then checks the code the user
 * enters. The screen renders EmailVerificationViewModel's state: the send button becomes "Send a
 * new code" after the first send, and the code field appears only then. When the ViewModel reports
 * the address verified, the screen goes back.
 */
package com.dalvifen.feature.overview.email.verification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

/**
 * The route carries the email's id and address, and the ViewModel's entry reads them from args.
 */
@Composable
fun EmailVerificationScreen(route: OverviewRoutes.EmailVerification, navigator: Navigator) {
    // The route is passed as args so that the ViewModel gets the email id and address.
    val viewModel = zeroViewModel<EmailVerificationViewModel>(args = route)
    val state by viewModel.uiState.collectAsState()
    // Navigates back once, when isVerified becomes true.
    LaunchedEffect(state.isVerified) { if (state.isVerified) navigator.goBack() }
    Scaffold(topBar = { BackTopBar("Verify email", navigator) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("We send a 6-digit code to ${state.address}.")
            // Disabled while any request is running, so sending and verifying never overlap from
            // this screen.
            OutlinedButton(onClick = viewModel::sendCode, enabled = !state.isBusy) {
                Text(if (state.isCodeSent) "Send a new code" else "Send code")
            }
            // The code field stays hidden until a send has succeeded.
            if (state.isCodeSent) {
                OutlinedTextField(state.code, viewModel::onCodeChange, label = { Text("Code") }, singleLine = true)
                // Verify needs exactly six digits, which onCodeChange guarantees by filtering and
                // capping the input.
                Button(onClick = viewModel::verify, enabled = !state.isBusy && state.code.length == 6) { Text("Verify") }
            }
            // Failures from both sending and verifying appear here.
            ErrorText(state.error)
        }
    }
}
