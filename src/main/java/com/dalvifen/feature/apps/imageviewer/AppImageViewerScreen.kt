/*
 * Shows one app's image inside a full-size centred box under a back bar. The state comes from
 * AppImageViewerViewModel, created with this route as its args. While the single load runs, the
 * box is empty. When the load ends, either the image or the error text is drawn.
 */
package com.dalvifen.feature.apps.imageviewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import com.dalvifen.core.presentation.ui.di.zeroViewModel
import com.dalvifen.core.presentation.ui.navigation.state.Navigator
import com.dalvifen.feature.apps.navigation.AppsRoutes
import com.dalvifen.feature.overview.overview.BackTopBar
import com.dalvifen.feature.overview.overview.ErrorText

@Composable
fun AppImageViewerScreen(route: AppsRoutes.AppImage, navigator: Navigator) {
    // The route is passed as args because the view model entry casts the args to AppImage to read
    // appId.
    val viewModel = zeroViewModel<AppImageViewerViewModel>(args = route)
    val state by viewModel.state.collectAsState()
    Scaffold(topBar = { BackTopBar("App image", navigator) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            state.image?.let {
                // ContentScale.Fit shows the whole image with its aspect ratio kept.
                // FilterQuality.None scales without smoothing, so pixels stay hard-edged when the
                // image is enlarged.
                Image(it, "App image", Modifier.fillMaxSize(), contentScale = ContentScale.Fit, filterQuality = FilterQuality.None)
            }
            // ErrorText draws nothing for null, so only one of image and error appears once
            // loading is over.
            ErrorText(state.error)
        }
    }
}
