/*
 * Declares the common drawables as lazy extension properties on Res.drawable. Each is a
 * DrawableResource with one unqualified item under the shared prefix. A collector then registers
 * them by bare name for allDrawableResources.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dalvifen.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * This is the same prefix that Res.readBytes and Res.getUri prepend to every path.
 */
private const val MD: String = "composeResources/dalvifen.composeapp.generated.resources/"

@ResourceContentHash(hash = -278708785)
internal val Res.drawable.app_icon: DrawableResource by lazy {
      DrawableResource("drawable:app_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/app-icon.png", -1, -1),
      ))
    }

@ResourceContentHash(hash = -278708785)
internal val Res.drawable.app_icon_256: DrawableResource by lazy {
      DrawableResource("drawable:app_icon_256", setOf(
        ResourceItem(setOf(), "${MD}drawable/app-icon-256.png", -1, -1),
      ))
    }

@ResourceContentHash(hash = 379089144)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Map keys leave out the drawable: prefix that the resource IDs carry.
  map.put("app_icon", Res.drawable.app_icon)
  map.put("app_icon_256", Res.drawable.app_icon_256)
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
