/*
 * Declares expect extension properties on Res that each map a name to every generated resource of
 * one kind: drawables, strings, string arrays, plurals and fonts. Each platform must supply the
 * actual map. Callers must opt in to the experimental resource API.
 */
package dalvifen.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@ExperimentalResourceApi
public expect val Res.allDrawableResources: Map<String, DrawableResource>

@ExperimentalResourceApi
public expect val Res.allStringResources: Map<String, StringResource>

@ExperimentalResourceApi
public expect val Res.allStringArrayResources: Map<String, StringArrayResource>

@ExperimentalResourceApi
public expect val Res.allPluralStringResources: Map<String, PluralStringResource>

@ExperimentalResourceApi
public expect val Res.allFontResources: Map<String, FontResource>
