/*
 * Loads a picture file from disk into a Compose bitmap off the main thread, and shows it as a
 * round avatar. rememberImageFile decodes the file at a path. ProfileAvatar draws the result, or a
 * placeholder icon whenever the bitmap is null.
 */
package com.dalvifen.feature.overview.imageviewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image as SkiaImage

/** The picture stored at [path], or null while loading, when there is none or it is unreadable. */
@Composable
fun rememberImageFile(path: String?): ImageBitmap? {
    val file = path?.let(::File)
    // The keys include the file's modification time, so a new file written at the same path is
    // decoded again. The time is read on each recomposition. A missing file reports 0, so creating
    // it later also changes the key.
    return produceState<ImageBitmap?>(null, path, file?.lastModified()) {
        value = withContext(Dispatchers.IO) {
            // A path that is not a regular file gives null. Any read or decode exception is also
            // caught by runCatching and gives null, so callers never see an error.
            file?.takeIf { it.isFile }?.let { runCatching { SkiaImage.makeFromEncoded(it.readBytes()).toComposeImageBitmap() }.getOrNull() }
        }
    }.value
}

/** The round profile picture at [path] (a placeholder icon without one); a click on a picture calls [onClick]. */
@Composable
fun ProfileAvatar(path: String?, size: Dp, onClick: () -> Unit) {
    val image = rememberImageFile(path)
    // Size and circular clip are shared by both branches. Only the picture branch adds clickable,
    // so the placeholder ignores clicks and no viewer opens without a picture.
    val modifier = Modifier.size(size).clip(CircleShape)
    if (image != null) {
        Image(image, "Profile picture", modifier.clickable(onClick = onClick), contentScale = ContentScale.Crop)
    } else {
        // Shown while the file is loading and when there is no readable picture. It has no content
        // description.
        Icon(Icons.Default.AccountCircle, null, modifier)
    }
}
