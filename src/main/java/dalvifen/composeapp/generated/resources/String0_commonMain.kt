/*
 * Declares fifteen string resources as lazily built extension properties on Res.string, each
 * pointing at a byte range inside one shared values/strings.commonMain.cvr file under the MD
 * prefix. Every StringResource pairs an id of the form "string:<key>" with its key and a single
 * ResourceItem whose empty qualifier set makes it the default variant. The collector function at
 * the end registers all fifteen in a map supplied by the caller, keyed by name, so name lookups
 * reach the same objects as the properties. The file-level opt-in lets these declarations use the
 * library's internal resource API.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dalvifen.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. Joined with "values/strings.commonMain.cvr", it
 * forms the one file that all fifteen entries read from.
 */
private const val MD = "composeResources/dalvifen.composeapp.generated.resources/"

/**
 * The lazy delegate builds the StringResource on first read and returns that same instance
 * afterward. The two numbers in ResourceItem are a byte offset and a length into the .cvr file:
 * desc_logo reads 25 bytes starting at offset 10, which is bytes 10 through 34.
 */
@delegate:ResourceContentHash(691916733)
internal val Res.string.desc_logo: StringResource by lazy {
      StringResource("string:desc_logo", "desc_logo", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 25)
      ))
    }

@delegate:ResourceContentHash(-1565765465)
internal val Res.string.label_app_name: StringResource by lazy {
      StringResource("string:label_app_name", "label_app_name", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36, 34)
      ))
    }

@delegate:ResourceContentHash(20667828)
internal val Res.string.label_app_short: StringResource by lazy {
      StringResource("string:label_app_short", "label_app_short", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 71, 31)
      ))
    }

/**
 * Offsets do not follow declaration order. label_create starts at 152, after label_create_account
 * at 103, which takes 48 bytes and ends at 150. Each range must be matched to its own entry, not
 * inferred from its neighbour.
 */
@delegate:ResourceContentHash(-327200099)
internal val Res.string.label_create: StringResource by lazy {
      StringResource("string:label_create", "label_create", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 152, 28)
      ))
    }

@delegate:ResourceContentHash(-1098144570)
internal val Res.string.label_create_account: StringResource by lazy {
      StringResource("string:label_create_account", "label_create_account", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 103, 48)
      ))
    }

@delegate:ResourceContentHash(-1045627322)
internal val Res.string.label_home: StringResource by lazy {
      StringResource("string:label_home", "label_home", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 181, 26)
      ))
    }

@delegate:ResourceContentHash(691852147)
internal val Res.string.label_logout: StringResource by lazy {
      StringResource("string:label_logout", "label_logout", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 208, 28)
      ))
    }

@delegate:ResourceContentHash(1418484278)
internal val Res.string.label_restore: StringResource by lazy {
      StringResource("string:label_restore", "label_restore", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 287, 33)
      ))
    }

@delegate:ResourceContentHash(815288007)
internal val Res.string.label_restore_account: StringResource by lazy {
      StringResource("string:label_restore_account", "label_restore_account", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 237, 49)
      ))
    }

/**
 * The ranges here sit back to back with a one-byte gap. This entry spans bytes 321 to 440, and the
 * next entry begins at 442.
 */
@delegate:ResourceContentHash(-1780445239)
internal val Res.string.message_deeplink_expired: StringResource by lazy {
      StringResource("string:message_deeplink_expired", "message_deeplink_expired", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 321, 120)
      ))
    }

@delegate:ResourceContentHash(-855376863)
internal val Res.string.message_deeplink_invalid: StringResource by lazy {
      StringResource("string:message_deeplink_invalid", "message_deeplink_invalid", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 442, 104)
      ))
    }

@delegate:ResourceContentHash(1385302876)
internal val Res.string.message_deeplink_requires_login: StringResource by lazy {
      StringResource("string:message_deeplink_requires_login", "message_deeplink_requires_login", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 547, 103)
      ))
    }

@delegate:ResourceContentHash(1927307999)
internal val Res.string.message_have_account: StringResource by lazy {
      StringResource("string:message_have_account", "message_have_account", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 651, 60)
      ))
    }

@delegate:ResourceContentHash(-1412956751)
internal val Res.string.message_home_subtitle: StringResource by lazy {
      StringResource("string:message_home_subtitle", "message_home_subtitle", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 712, 65)
      ))
    }

@delegate:ResourceContentHash(-414201116)
internal val Res.string.message_no_account: StringResource by lazy {
      StringResource("string:message_no_account", "message_no_account", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 778, 58)
      ))
    }

/**
 * Fills the given map with all fifteen entries, keyed by the same names the properties use.
 * Reading each Res.string property runs its lazy initializer, so one call builds every
 * StringResource. put replaces any value already stored under a key, so the caller's map ends up
 * holding these instances.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("desc_logo", Res.string.desc_logo)
  map.put("label_app_name", Res.string.label_app_name)
  map.put("label_app_short", Res.string.label_app_short)
  map.put("label_create", Res.string.label_create)
  map.put("label_create_account", Res.string.label_create_account)
  map.put("label_home", Res.string.label_home)
  map.put("label_logout", Res.string.label_logout)
  map.put("label_restore", Res.string.label_restore)
  map.put("label_restore_account", Res.string.label_restore_account)
  map.put("message_deeplink_expired", Res.string.message_deeplink_expired)
  map.put("message_deeplink_invalid", Res.string.message_deeplink_invalid)
  map.put("message_deeplink_requires_login", Res.string.message_deeplink_requires_login)
  map.put("message_have_account", Res.string.message_have_account)
  map.put("message_home_subtitle", Res.string.message_home_subtitle)
  map.put("message_no_account", Res.string.message_no_account)
}
