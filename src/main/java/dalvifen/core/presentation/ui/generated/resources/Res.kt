/*
 * Anchors this module's generated resources. readBytes and getUri put the module's
 * composeResources folder in front of a relative path and hand it to the Compose resource loader.
 * The nested string object is the receiver for the generated string accessors.
 */
package dalvifen.core.presentation.ui.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(ExperimentalResourceApi::class)
public object Res {
  @InternalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/dalvifen.core.presentation.ui.generated.resources/$path")

  @InternalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/dalvifen.core.presentation.ui.generated.resources/$path")

  public object string
}
