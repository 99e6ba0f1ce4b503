/*
 * Builds three label string resources lazily, on first read. Each one has a single item with no
 * qualifiers, so every configuration gets it. The item points at a slice of the shared
 * strings.commonMain.cvr file, given as offset and size.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dalvifen.core.presentation.ui.generated.resources

import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD = "composeResources/dalvifen.core.presentation.ui.generated.resources/"

/**
 * Compose reads this entry's 34 bytes starting at offset 10. The three slices never overlap:
 * 10+34=44 comes before 45, and 45+26=71 comes before 72.
 */
public val Res.string.label_accounts: StringResource by lazy {
      StringResource("string:label_accounts", "label_accounts", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 34)
      ))
    }

public val Res.string.label_apps: StringResource by lazy {
      StringResource("string:label_apps", "label_apps", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45, 26)
      ))
    }

public val Res.string.label_overview: StringResource by lazy {
      StringResource("string:label_overview", "label_overview", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 72, 34)
      ))
    }
