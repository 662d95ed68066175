/*
 * Checks that Res reads a packaged resource's bytes, throws MissingResourceException for an absent
 * path, and returns a URI that opens the same content.
 */
package be.zalvinex.library.generated.resources

import java.net.URI
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.MissingResourceException
import org.junit.Assert.assertEquals
import org.junit.Test

class ResTest {
  @Test
  fun readsPackagedBytes() = runBlocking {
    assertEquals("hello\n", Res.readBytes("test.txt").decodeToString())
  }

  @Test(expected = MissingResourceException::class)
  fun missingPathFails() {
    runBlocking { Res.readBytes("absent.txt") }
  }

  @Test
  fun uriPointsAtPackagedFile() {
    // The returned string must parse as a URI that converts to a readable URL.
    assertEquals("hello\n", URI(Res.getUri("test.txt")).toURL().readText())
  }
}
