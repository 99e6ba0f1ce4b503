/*
 * Declares the two common fonts as lazy FontResource properties on Res.font, each backed by a
 * single unqualified .otf item under the shared prefix. The collector then registers both by name
 * for allFontResources.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dalvifen.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/dalvifen.composeapp.generated.resources/"

@ResourceContentHash(hash = 791240740)
internal val Res.font.surt_normal_light: FontResource by lazy {
      FontResource("font:surt_normal_light", setOf(
        ResourceItem(setOf(), "${MD}font/surt_normal_light.otf", -1, -1),
      ))
    }

@ResourceContentHash(hash = -1203521292)
internal val Res.font.surt_normal_regular: FontResource by lazy {
      FontResource("font:surt_normal_regular", setOf(
        ResourceItem(setOf(), "${MD}font/surt_normal_regular.otf", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Map keys are bare names, while the resource IDs carry a font: prefix.
  map.put("surt_normal_light", Res.font.surt_normal_light)
  map.put("surt_normal_regular", Res.font.surt_normal_regular)
}
