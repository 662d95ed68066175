/*
 * Namespace for resources; nested objects group them by kind, and both functions resolve a
 * relative path under this package's composeResources directory.
 */
package be.zalvinex.library.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
  object drawable
  object string
  object array
  object plurals
  object font
  /**
   * For path "x.png" this reads composeResources/be.zalvinex.library.generated.resources/x.png.
   */
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray = readResourceBytes(
      "composeResources/be.zalvinex.library.generated.resources/$path"
  )

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String = getResourceUri(
      "composeResources/be.zalvinex.library.generated.resources/$path"
  )
}
