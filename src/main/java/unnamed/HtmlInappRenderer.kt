/*
 * Shows an HTML in-app message in a title-less dialog holding a WebView, and turns taps on "cplt"
 * links into the model's redirect actions. display builds the dialog, installs a WebViewClient
 * whose URL hook looks up a redirect element by the link's host, loads the model's HTML, then
 * wires the base class's show and dismiss callbacks before showing. handleAction reports the
 * element's label and params through the action callback, runs the element's action, and closes
 * the dialog when the element is enabled.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvotia.inapp.utils.InappLog

class HtmlInappRenderer(iamModel: HtmlMessage) : InappRenderer<HtmlMessage>(iamModel) {

    override fun display(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.inapp_html_message)
        val webView = dialog.findViewById<WebView>(R.id.inapp_html_content)

        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri: Uri = Uri.parse(url)
                val host: String? = uri.authority
                val scheme = uri.scheme
                // "cplt" links run the matching redirect element instead of loading a page
                if (scheme.equals("cplt", true)) {
                    // The first matching element wins; a null element list gives null, so nothing
                    // runs.
                    val redirectElement : RedirectElement? = this@HtmlInappRenderer.model.redirectElements?.firstOrNull { host.equals(it.redirectId, true) }
                    if (redirectElement != null) {
                        this@HtmlInappRenderer.handleAction(redirectElement,this@HtmlInappRenderer.model.params,activity,dialog)
                        return true
                    }
                } else {
                    view?.loadUrl(url)
                }
                return false
            }
        })

        webView.loadData(this.model.htmlContent, "text/html", "UTF-8")

        try {
            // Any exception thrown while showing is logged and swallowed, so display still returns
            // normally.
            dialog.setOnShowListener { this@HtmlInappRenderer.getOnShow()?.invoke(Unit) }
            dialog.setOnDismissListener { this@HtmlInappRenderer.getOnDismiss()?.invoke(Unit) }
            dialog.setCancelable(true)
            dialog.show()
        } catch (e: Exception) {
            InappLog.logDebug("Unable to render html rendering with exception " + e.message)
        }
    }

    private fun handleAction(redirectElement: RedirectElement, paramsModel:Map<String,String>?, activity: Activity?, di: DialogInterface) {
        activity?.let {
            // The callback and action run only with a non-null activity, while the dismiss check
            // below runs either way.
            this@HtmlInappRenderer.getOnAction()?.invoke(redirectElement.label, paramsModel)
            redirectElement.action.perform(activity)
        }

        // Disabled elements still run their action but leave the dialog open.
        if (redirectElement.isEnabled){
            di.dismiss()
        }
    }
}
