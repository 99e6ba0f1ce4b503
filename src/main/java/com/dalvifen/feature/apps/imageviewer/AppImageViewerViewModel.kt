/*
 * Loads one app's image once, when the view model is created. The repository returns encoded
 * bytes, which Skia decodes and converts to a Compose ImageBitmap. A single assignment then
 * replaces the whole state.
 */
package com.dalvifen.feature.apps.imageviewer

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.feature.apps.navigation.AppsRoutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.skia.Image

/**
 * isLoading starts true, and both outcomes set it to false; after that, exactly one of image and
 * error is set.
 */
data class AppImageUiState(val image: ImageBitmap? = null, val isLoading: Boolean = true, val error: String? = null)

/** [userData]: the image belongs to an app of this profile. */
class AppImageViewerViewModel(
    args: AppsRoutes.AppImage,
    appsRepository: AppsRepository,
    userData: UserData.AccountWithProfile,
) : ViewModel() {
    private val _state = MutableStateFlow(AppImageUiState())
    val state: StateFlow<AppImageUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // mapCatching turns a decode exception into a failure, so undecodable bytes and a
            // repository failure both reach the error branch of fold.
            _state.value = appsRepository.getAppImage(args.appId)
                .mapCatching { Image.makeFromEncoded(it).toComposeImageBitmap() }
                .fold(
                    { AppImageUiState(image = it, isLoading = false) },
                    { AppImageUiState(isLoading = false, error = it.message ?: "The image could not be loaded.") },
                )
        }
    }
}

/**
 * The creation lambda casts the args to AppImage; any other args type throws ClassCastException.
 */
class AppImageViewerViewModel_Entry(create: (AppsRoutes.AppImage) -> AppImageViewerViewModel) :
    ViewModelEntry(AppImageViewerViewModel::class, { create(it.args as AppsRoutes.AppImage) })
