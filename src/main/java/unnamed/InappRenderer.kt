/*
 * Base for in-app message renderers: it holds the model and the optional show, dismiss, action and
 * unavailable callbacks, and decides whether a message may be shown now. tryRender asks canRender,
 * then posts the subclass's display to the activity's UI thread and returns true without waiting
 * for it. canRender fails when the activity is null, which fires the unavailable callback, or when
 * the app is not started, the activity is finishing or destroyed, the keyboard is open, or the
 * window lacks focus.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import com.cyvotia.inapp.AppEventsNotifier
import com.cyvotia.inapp.utils.InappLog

abstract class InappRenderer<T : MessageParams>(
    protected val model: T,
    private var onShowCallback: ((Unit) -> Unit)? = null,
    private var onDismissCallback: ((Unit) -> Unit)? = null,
    private var onActionCallback: ((String?, Map<String, String>?) -> Unit)? = null,
    private var onUnavailableCallback: ((Unit) -> Unit)? = null
) {

    fun setOnShow(onShow: ((Unit) -> Unit)?) {
        this.onShowCallback = onShow
    }

    fun getOnShow(): ((Unit) -> Unit)? {
        return this.onShowCallback
    }

    fun setOnDismiss(onDismiss: ((Unit) -> Unit)?) {
        this.onDismissCallback = onDismiss
    }

    fun getOnDismiss(): ((Unit) -> Unit)? {
        return this.onDismissCallback
    }

    fun setOnAction(onAction: ((String?, Map<String, String>?) -> Unit)?) {
        this.onActionCallback = onAction
    }

    fun getOnAction(): ((String?, Map<String, String>?) -> Unit)? {
        return this.onActionCallback
    }

    fun setOnUnavailable(onUnavailable: ((Unit) -> Unit)?) {
        this.onUnavailableCallback = onUnavailable
    }

    fun tryRender(activity: Activity?, appEventsNotifier: AppEventsNotifier): Boolean {
        return if (this.canRender(activity, appEventsNotifier)) {
            InappLog.logDebug("Will render by specific renderer")
            // The activity is non-null here because canRender returned true, so the ?. always
            // posts the display call.
            activity?.runOnUiThread { this.display(activity) }
            true
        } else {
            InappLog.logDebug("Conditions are not met can't render message")
            false
        }
    }

    private fun canRender(activity: Activity?, notifier: AppEventsNotifier): Boolean {
        return if (activity != null) {
            // The && chain stops at the first failing check in this order, so only that check logs
            // its reason.
            this.isAppInForeground(notifier) && this.isActivityAvailable(activity) && this.isKeyboardHidden(activity) && this.isWindowFocused(activity)
        } else {
            this.onUnavailableCallback?.invoke(Unit)
            false
        }
    }

    private fun isKeyboardHidden(activity: Activity): Boolean {
        val result = !activity.isKeyboardOpen()
        if (!result) {
            InappLog.logDebug("Unable to display in app - the keyboard is shown")
        }
        return result
    }

    private fun isWindowFocused(activity: Activity): Boolean {
        val result = activity.hasWindowFocus()
        if (!result) {
            InappLog.logDebug("Unable to display in app - presenting other dialog")
        }
        return result
    }

    private fun isAppInForeground(notifier: AppEventsNotifier): Boolean {
        val result = notifier.isStarted()
        if (!result) {
            InappLog.logDebug("Application is not in foreground")
        }
        return result
    }

    /**
     * isDestroyed needs API 17; the annotation only tells lint the call is meant for that level.
     */
    @TargetApi(17)
    private fun isActivityAvailable(activity: Activity): Boolean {
        val result = !activity.isFinishing && !activity.isDestroyed
        if (!result) {
            InappLog.logDebug("Unable to display in app - activity is not available")
        }
        return result
    }

    /**
     * Called on the UI thread through tryRender; subclasses build and show their own views here.
     */
    protected abstract fun display(activity: Activity)
}
