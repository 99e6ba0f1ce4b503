package dalvifen.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

/**
 * Callers pass a path relative to the generated resources directory, e.g. "drawable/app-icon.png",
 * and both functions add the directory prefix.
 */
@OptIn(ExperimentalResourceApi::class)
public object Res {
  /**
   * This function is internal, because this is a implementation detail, no a public API. Please,
   * don't use this function directly.
   */
  @InternalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/dalvifen.composeapp.generated.resources/$path")

  /**
   * This function is internal, because this is a implementation detail, no a public API. Please,
   * don't use this function directly.
   */
  @InternalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/dalvifen.composeapp.generated.resources/$path")

  /**
   * These empty objects only exist as receivers for extension properties such as
   * Res.drawable.app_icon.
   */
  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
