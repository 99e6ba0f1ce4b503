/*
 * Full-screen viewer for a profile's picture. The ViewModel turns the route's profile id into a
 * live image path, and rememberImageFile decodes it. The bitmap is then fitted inside the scaffold
 * below a back bar.
 */
package com.dalvifen.feature.overview.imageviewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.feature.overview.overview.BackTopBar

@Composable
fun OverviewImageViewerScreen(route: OverviewRoutes.ImageViewer, navigator: Navigator) {
    // The route object is the args. OverviewImageViewerViewModel_Entry casts it back to
    // ImageViewer.
    val viewModel = zeroViewModel<OverviewImageViewerViewModel>(args = route)
    val path by viewModel.imagePath.collectAsState()
    val image = rememberImageFile(path)
    Scaffold(topBar = { BackTopBar("Profile picture", navigator) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // When a path exists but no bitmap does yet, either while loading or because the file
            // is unreadable, the box stays empty.
            if (image != null) {
                Image(image, "Profile picture", Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            } else if (path == null) {
                Text("No picture")
            }
        }
    }
}
