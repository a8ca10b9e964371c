/*
 * A rendering manager that never shows a message. render ignores all its arguments, reports
 * nothing and returns false.
 */
package unnamed

import android.app.Activity
import com.cyvotia.inapp.AppEventsNotifier
import com.cyvotia.inapp.IamRenderingManager
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.InappReporter

internal class NoOpRenderingManager : IamRenderingManager {

  override fun render(
    message: InAppMessage,
    activity: Activity?,
    appEventsNotifier: AppEventsNotifier,
    reporter: InappReporter,
  ): Boolean {
    // do nothing
    return false
  }
}
