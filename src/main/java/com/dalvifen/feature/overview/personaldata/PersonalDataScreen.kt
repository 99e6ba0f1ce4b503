/*
 * Edits a profile's display name, personal data fields and picture. A table of Field entries pairs
 * each label with a getter and a copying setter on PersonalData, so one loop builds every text
 * field. Edits go to the ViewModel, which holds the form until Save writes it. The picture button
 * opens a native file dialog and passes the chosen path to the ViewModel.
 */
package com.dalvifen.feature.overview.personaldata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.imageviewer.ProfileAvatar
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/**
 * get reads one property, which is null when unset. set returns a copy of PersonalData with that
 * one property replaced.
 */
private class Field(val label: String, val get: (PersonalData) -> String?, val set: PersonalData.(String?) -> PersonalData)

/**
 * List order is screen order. Showing another PersonalData property needs only one more entry
 * here.
 */
private val fields = listOf(
    Field("First name", { it.firstName }) { copy(firstName = it) },
    Field("Last name", { it.lastName }) { copy(lastName = it) },
    Field("Date of birth (YYYY-MM-DD)", { it.dateOfBirth }) { copy(dateOfBirth = it) },
    Field("Nationality", { it.nationality }) { copy(nationality = it) },
    Field("Street", { it.street }) { copy(street = it) },
    Field("City", { it.city }) { copy(city = it) },
    Field("Postal code", { it.postalCode }) { copy(postalCode = it) },
    Field("Country", { it.country }) { copy(country = it) },
)

@Composable
fun PersonalDataScreen(navigator: Navigator) {
    val viewModel = zeroViewModel<PersonalDataViewModel>()
    val state by viewModel.uiState.collectAsState()
    Scaffold(topBar = { BackTopBar("Personal data", navigator) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The avatar opens the viewer only when a picture is loaded.
                ProfileAvatar(state.imagePath, 96.dp) { navigator.navigate(OverviewRoutes.ImageViewer(viewModel.profileId.value)) }
                // choosePicture blocks the click handler until the modal dialog closes. A cancel
                // returns null and nothing happens.
                OutlinedButton(onClick = { choosePicture()?.let(viewModel::setImage) }) { Text("Change picture") }
            }
            OutlinedTextField(state.displayName, viewModel::onDisplayNameChange, Modifier.fillMaxWidth(), label = { Text("Profile name") })
            fields.forEach { field ->
                OutlinedTextField(
                    field.get(state.personalData).orEmpty(),
                    { viewModel.onPersonalDataChange(field.set(state.personalData, it.ifBlank { null })) },
                    Modifier.fillMaxWidth(),
                    label = { Text(field.label) },
                    singleLine = true,
                )
            }
            // Enabled only after the first profile has filled the form and while no save is
            // running.
            Button(onClick = viewModel::save, enabled = state.isLoaded && !state.isSaving) { Text("Save") }
            state.message?.let { Text(it) }
            ErrorText(state.error)
        }
    }
}

/** Asks for a picture file; null when the dialog is cancelled. */
private fun choosePicture(): String? {
    // No owner frame is given, so the dialog is not tied to an application window.
    val dialog = FileDialog(null as Frame?, "Choose a picture", FileDialog.LOAD)
    // Matches the text after the last dot, ignoring case, so photo.JPG is offered. A name without
    // a dot is compared as a whole.
    dialog.setFilenameFilter { _, name -> name.substringAfterLast('.').lowercase() in setOf("png", "jpg", "jpeg", "gif", "webp", "bmp") }
    dialog.isVisible = true
    // file is null when the dialog was cancelled.
    val file = dialog.file ?: return null
    return File(dialog.directory, file).path
}
