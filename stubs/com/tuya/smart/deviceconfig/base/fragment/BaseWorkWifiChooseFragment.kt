// Stand-in for the Tuya device-config module's BaseWorkWifiChooseFragment (the base of the Wi-Fi choose screens):
// not served by any registry; written from what TzumiWorkWifiChooseFragment calls and overrides. The pairing token
// normally comes from the Tuya cloud; this stand-in makes a fresh one locally and delivers it on the main thread.
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import java.util.UUID
import unnamed.R

/**
 * Base of the Wi-Fi choose screens: inflates the subclass's layout, wires the confirm button (`tvConfirm`) to
 * [submitWifiConfig], and gets the pairing token that [finishConfigFlow] hands to [handleToken].
 *
 * @param T the screen's data type (unused by this base)
 */
abstract class BaseWorkWifiChooseFragment<T> : Fragment() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var warningShowing = false

    /** The layout to inflate; it holds `chooseAndInputWifiView` and `tvConfirm`. */
    abstract fun getLayoutId(): Int

    /** Shows or hides the hints that depend on the arguments; called once the view exists. */
    abstract fun updateHelpViews()

    /** Called when the confirm button is clicked. */
    abstract fun submitWifiConfig()

    /** Starts the next pairing step with the token obtained by [finishConfigFlow]. */
    abstract fun handleToken(token: String)

    /** Checks the input and chooses how pairing goes on. */
    abstract fun startConfig(autoStart: Boolean)

    /** Called by the host activity when it is started again (onNewIntent) to retry pairing. */
    abstract fun onRestartIntent(intent: Intent)

    /** Reads the fragment's arguments; called from onCreate. */
    open fun readArguments() {
    }

    /** Starts a Bluetooth scan where the screen wants one; called from onResume. */
    open fun startBlueScanIfNeeded() {
    }

    /** Watches the soft keyboard where the screen reacts to it; called once the view exists. */
    open fun registerKeyboardListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHelpViews()
        registerKeyboardListener()
        ViewCompat.requireViewById<LoadingButton>(view, R.id.tvConfirm).setOnClickListener { submitWifiConfig() }
    }

    override fun onResume() {
        super.onResume()
        startBlueScanIfNeeded()
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** True when a Wi-Fi name has been entered. */
    fun checkInput(): Boolean =
        ViewCompat.requireViewById<WifiChooseAndInputPasswordView>(requireView(), R.id.chooseAndInputWifiView)
            .getSsid().isNotEmpty()

    /** Goes on with pairing as entered: gets the token. */
    fun proceedWithConfig() {
        finishConfigFlow()
    }

    /**
     * Gets a pairing token (the confirm button shows its loading state meanwhile) and hands it to [handleToken] on the
     * main thread.
     */
    fun finishConfigFlow() {
        view?.findViewById<LoadingButton>(R.id.tvConfirm)?.setLoading(true)
        val token = UUID.randomUUID().toString().replace("-", "")
        mainHandler.post { handleToken(token) }
    }

    /** Ends the loading state of the confirm button, so the next submission can start. */
    fun resetConfigState() {
        view?.findViewById<LoadingButton>(R.id.tvConfirm)?.setLoading(false)
    }

    /** Whether a warning dialog is showing (so that no second one is stacked on it). */
    fun isWarningShowing(): Boolean = warningShowing

    fun setWarningShowing(showing: Boolean) {
        warningShowing = showing
    }
}
