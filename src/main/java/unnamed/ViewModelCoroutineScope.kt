package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * [CoroutineScope] tied to this view model.
 *
 * This scope is bound to
 * [Dispatchers.Main]
 */
val TaggedViewModel.viewModelScope: CoroutineScope
  get() {
    // Reuses a stored scope so repeated reads share one job.
    val scope: CoroutineScope? = this.getTag(JOB_KEY)
    if (scope != null) {
      return scope
    }
    // SupervisorJob keeps one failed child from cancelling its siblings; Main.immediate skips
    // redispatch when already on main.
    return this.setTagIfAbsent(
      JOB_KEY,
      CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
    )
  }

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
