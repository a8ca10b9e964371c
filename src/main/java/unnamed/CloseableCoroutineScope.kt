package unnamed

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A [CoroutineScope] that is cancelled when it is closed, so a [TaggedViewModel] that keeps it as
 * a tag cancels its coroutines when the view model is cleared.
 */
class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
  override val coroutineContext: CoroutineContext = context

  override fun close() {
    coroutineContext.cancel()
  }
}
