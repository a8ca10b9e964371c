/*
 * Renders an in-app message on screen by choosing a renderer for its model type and wiring that
 * renderer's callbacks. The show, dismiss and unavailable callbacks only log, while an action also
 * reports the click with its cta and parameters.
 */
package unnamed

import android.app.Activity
import com.cyvotia.inapp.AppEventsNotifier
import com.cyvotia.inapp.IamRenderingManager
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.InappReporter
import com.cyvotia.inapp.utils.InappLog

internal class ScreenRenderingManager : IamRenderingManager {

  override fun render(
    message: InAppMessage,
    activity: Activity?,
    appEventsNotifier: AppEventsNotifier,
    reporter: InappReporter,
  ): Boolean {
    InappLog.logDebug("Trying to render")
    val renderer = RendererResolver.rendererFor(message.model)
    renderer?.setOnShow { InappLog.logDebug("MESSAGE WAS RENDERERD") }
    renderer?.setOnDismiss { InappLog.logDebug("MESSAGE WAS DISMISSED") }
    renderer?.setOnUnavailable { InappLog.logDebug("MESSAGE WAS BLOCKED FROM RENDERING") }
    renderer?.setOnAction { cta, parameters ->
      InappLog.logDebug("MESSAGE CTA WAS INTERACTED")
      reporter.reportClicked(cta, parameters)
    }

    // The result is whatever tryRender reports; when no renderer exists, render returns false.
    return renderer?.tryRender(activity, appEventsNotifier) ?: run {
      InappLog.logDebug("No renderer found")
      false
    }
  }

  private object RendererResolver {
    fun rendererFor(iamModel: MessageParams): InappRenderer<*>? {
      // Only TitledInAppMessageContent and HtmlMessage models get a renderer; any other model
      // gives null.
      return when (iamModel) {
        is TitledInAppMessageContent -> SimpleInAppDialog(iamModel)
        is HtmlMessage -> HtmlInappRenderer(iamModel)
        else -> null
      }
    }
  }
}
