/*
 * Provides the picture path of the profile named by the viewer route, kept live from the
 * repository. It also declares how the DI entry builds this ViewModel from route args.
 */
package com.dalvifen.feature.overview.imageviewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * imagePath is null before the first emission and whenever the profile is absent. Sharing stays
 * active for 5 seconds after the last collector leaves, so a short gap in collection does not
 * restart the repository flow.
 */
class OverviewImageViewerViewModel(
    args: OverviewRoutes.ImageViewer,
    profileRepository: ProfileRepository,
) : ViewModel() {
    /** The profile picture's path; null when the profile has none. */
    val imagePath: StateFlow<String?> = profileRepository.observeProfile(Uuid(args.profileId))
        .map { it?.imagePath }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}

/**
 * Casts the creation context's args to ImageViewer. Any other args type throws ClassCastException.
 */
class OverviewImageViewerViewModel_Entry(create: (OverviewRoutes.ImageViewer) -> OverviewImageViewerViewModel) :
    ViewModelEntry(OverviewImageViewerViewModel::class, { create(it.args as OverviewRoutes.ImageViewer) })
