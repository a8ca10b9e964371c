/*
 * Renders a titled in-app message as a native Dialog whose layout is picked by the number of
 * call-to-action buttons. display builds the dialog, fills colours, texts, image and buttons from
 * the model, wires show and dismiss to the base renderer's callbacks, then shows it on the UI
 * thread. A button tap goes through onButtonAction, which may dismiss, reports the action, then
 * performs it.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvotia.inapp.utils.InappLog
import com.squareup.picasso.Picasso

internal class SimpleInAppDialog(
    iamModel: TitledInAppMessageContent
) : InappRenderer<TitledInAppMessageContent>(iamModel) {
    override fun display(activity: Activity) {
        val dialog = Dialog(activity).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setCancelable(false)
            it.setContentView(getLayoutId(model, activity))
        }

        // Assigning these lookups to non-null types throws if the chosen layout lacks one of the
        // ids.
        val backgroundView: View = dialog.findViewById(R.id.in_app_simple_background)
        val titleTextview: TextView = dialog.findViewById(R.id.inapp_simple_title)
        val bodyTextView: TextView = dialog.findViewById(R.id.inapp_simple_body)
        val imageView: ImageView = dialog.findViewById(R.id.in_app_simple_image)
        dialog.findViewById<View>(R.id.in_app_message_close).setOnClickListener {
            // The dismiss listener reports the dismissal.
            dialog.dismiss()
        }
        // Only the buttons that exist in the chosen layout are looked up
        val ctaCount = model.ctas.size
        // With two CTAs button3 stays null; list order keeps ctas[i] paired with buttons[i].
        val button3: Button? = if (ctaCount >= 3) dialog.findViewById<Button>(R.id.in_app_simple_button3) else null
        val button2: Button? = if (ctaCount >= 2) dialog.findViewById<Button>(R.id.in_app_simple_button2) else null
        val button1: Button = dialog.findViewById(R.id.in_app_simple_button1)
        val buttons: List<Button?> = listOf(button1, button2, button3)

        var index = 0

        model.backgroundColorHex?.let {
            backgroundView.setBackgroundColor(Color.parseColor(it))
        }

        model.textColorHex?.let {
            titleTextview.setTextColor(Color.parseColor(it))
            bodyTextView.setTextColor(Color.parseColor(it))
        }
        // index advances once per CTA, so the first CTA goes to button1 and the second to button2.
        model.ctas.forEach { cta ->
            buttons[index++]?.run {
                // Tints the layout's existing button drawable instead of replacing it, so its
                // shape is kept.
                background.setTint(Color.parseColor(cta.displayButton.backgroundColorHex))
                setTextColor(Color.parseColor(cta.displayButton.textColorHex))
                visibility = View.VISIBLE
                text = cta.displayButton.text
                setOnClickListener {
                    activity?.let {
                        onButtonAction(cta, this@SimpleInAppDialog.model.params, it, dialog)
                    }
                }
            }
        }
        titleTextview.text = model.titleText
        // With a body the title is 24 sp; without one the title may wrap at 30 sp and the body
        // leaves the layout.
        model.body?.let {
            titleTextview.textSize = 24F
            bodyTextView.text = it
        } ?: run {
            titleTextview.isSingleLine = false
            titleTextview.textSize = 30F
            bodyTextView.visibility = View.GONE
        }
        model.imageUrl?.let {
            Picasso.get().load(it).into(imageView)
            imageView.visibility = View.VISIBLE
        } ?: run {
            imageView.visibility = View.GONE
        }
        try {
            dialog.setOnShowListener {
                getOnShow()?.invoke(Unit)
            }
            dialog.setOnDismissListener {
                getOnDismiss()?.invoke(Unit)
            }
            // Cancelable was off during setup; from here a back press or outside tap can dismiss
            // the dialog and fire the dismiss listener.
            dialog.setCancelable(true)

            // runOnUiThread calls show at once on the UI thread, otherwise posts it.
            activity.runOnUiThread(Runnable { dialog.show() })
        } catch (e: Exception) {
            InappLog.logDebug("Unable to render html rendering with exception ${e.message}")
        }
    }

    private fun getLayoutId(model: TitledInAppMessageContent, activity: Activity): Int {
        return when (model.ctas.size) {
            1 -> R.layout.inapp_simple_message_with_1_button
            2 -> R.layout.inapp_simple_message_with_2_buttons
            3 -> R.layout.inapp_simple_message_with_3_buttons
            else -> 0
        }
    }

    private fun onButtonAction(
        cta: ButtonElement,
        params: Map<String, String>?,
        activity: Activity,
        di: DialogInterface
    ) {
        // Only enabled CTAs dismiss the dialog; the action callback and the CTA's own action run
        // either way.
        if (cta.isEnabled) {
            di.dismiss()
        }
        getOnAction()?.invoke(cta.label, params)
        cta.action.perform(activity)
    }
}
