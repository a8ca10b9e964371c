// Stand-in for the Tuya device-config module's DeviceConfigAndResultActivity (runs the pairing with the device and
// shows the result): not served by any registry; written from TzumiWorkWifiChooseFragment's calls. Kotlin because the
// fragment passes configMode as a named argument. It records and shows its extras (see StandInPageActivity).
package com.tuya.smart.deviceconfig.base.activity

import android.content.Context
import android.content.Intent
import unnamed.ConfigModeEnum

/**
 * The pairing-and-result page. Extras: "ssid", "password", "token", "uuid" (a Bluetooth device's id, when one was
 * found) and "config_mode" (the ConfigModeEnum, when known).
 */
class DeviceConfigAndResultActivity : StandInPageActivity() {

    companion object {
        @JvmStatic
        fun start(
            context: Context?,
            ssid: String,
            password: String,
            token: String,
            uuid: String? = null,
            configMode: ConfigModeEnum? = null
        ) {
            if (context == null) {
                return
            }
            val intent = Intent(context, DeviceConfigAndResultActivity::class.java)
                .putExtra("ssid", ssid)
                .putExtra("password", password)
                .putExtra("token", token)
            uuid?.let { intent.putExtra("uuid", it) }
            configMode?.let { intent.putExtra("config_mode", it) }
            context.startActivity(intent)
        }
    }
}
