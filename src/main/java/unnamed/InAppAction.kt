/*
 * Open base type for what an in-app element does when used. Each nested subclass overrides
 * perform(activity) to hand its fields to NavigationHelper, for example to open a browser, dialer,
 * mail app, share sheet or store page. NoOpAction overrides nothing, so it keeps whatever perform
 * ActionPerformer itself declares.
 */
package unnamed

import android.app.Activity
import com.cyvotia.inapp.ActionPerformer

open class InAppAction : ActionPerformer {

  class FallbackNavigationAction(
    private val identifier: String? = null,
    private val secondaryUrl: String? = null,
    private val fallbackUrl: String? = null,
  ) : InAppAction() {
    override fun perform(activity: Activity) {
      val primary = identifier
      val secondary = secondaryUrl
      // In-app navigation is tried only when both identifier and secondaryUrl are set and
      // NavigationHelper says the activity can handle identifier. Any other case, such as a null
      // secondaryUrl, falls back to the browser.
      if (primary != null && secondary != null) {
        if (NavigationHelper.canNavigateInApp(activity, primary)) {
          NavigationHelper.navigate(activity, primary, secondary)
        } else {
          openFallback(activity)
        }
      } else {
        openFallback(activity)
      }
    }

    private fun openFallback(activity: Activity) {
      // With no fallbackUrl nothing is opened and only a warning is logged.
      fallbackUrl?.let {
        NavigationHelper.openUrlInBrowser(activity, it)
      } ?: Logger.warn("Unable to perform external link navigation")
    }
  }

  object AppStoreRateAction : InAppAction() {
    override fun perform(activity: Activity) {
      NavigationHelper.openStorePage(activity)
    }
  }

  /**
   * The action to use when an element should do nothing of its own.
   */
  object NoOpAction : InAppAction()

  /**
   * A null phone number is passed through unchanged.
   */
  class CallAction(private val phoneNumber: String?) : InAppAction() {
    override fun perform(activity: Activity) {
      NavigationHelper.openDialer(activity, phoneNumber)
    }
  }

  class InAppUrlAction(private val inAppUrl: String) : InAppAction() {
    override fun perform(activity: Activity) {
    }
  }

  class SendEmailAction(
    private val mailto: String?,
    private val subject: String?,
    private val body: String?,
  ) : InAppAction() {
    override fun perform(activity: Activity) {
      NavigationHelper.openMailApp(activity, mailto, subject, body)
    }
  }

  class ShareAction(private val text: String?) : InAppAction() {
    override fun perform(activity: Activity) {
      NavigationHelper.shareText(activity, text)
    }
  }

  class OpenUrlAction(private val url: String) : InAppAction() {
    override fun perform(activity: Activity) {
      NavigationHelper.openUrlInBrowser(activity, url)
    }
  }
}
