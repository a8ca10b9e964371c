/*
 * Ties a Startable controller to a Lifecycle. The controller starts while the lifecycle is at or
 * above the given state and stops below it. On DESTROYED it cancels the parent job, removes the
 * observer and destroys the controller.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

class LifecycleBinding(
  private val lifecycle: Lifecycle,
  private val state: Lifecycle.State,
  private val controller: Startable,
  parentJob: Job,
) {

  private val observer = LifecycleStateObserver(this, parentJob)

  init {
    lifecycle.addObserver(observer)
  }

  fun unbind() {
    lifecycle.removeObserver(observer)
    controller.destroy()
  }

  private class LifecycleStateObserver(
    private val binding: LifecycleBinding,
    private val job: Job,
  ) : LifecycleEventObserver {
    override fun onStateChanged(
      source: LifecycleOwner,
      event: Lifecycle.Event,
    ) {
      when {
        source.lifecycle.currentState == Lifecycle.State.DESTROYED -> {
          job.cancel()
          binding.unbind()
        }

        // Each event is judged by the state it leaves, so start may be called repeatedly. With
        // state STARTED, ON_PAUSE leaves STARTED and calls start, while ON_STOP leaves CREATED and
        // calls stop.
        source.lifecycle.currentState < binding.state -> binding.controller.stop()
        else -> binding.controller.start()
      }
    }
  }
}
