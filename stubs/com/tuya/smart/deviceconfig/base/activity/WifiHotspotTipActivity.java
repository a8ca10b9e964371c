// Stand-in for the Tuya device-config module's WifiHotspotTipActivity (AP-mode pairing: asks the user to join the
// device's hotspot): not served by any registry; written from TzumiWorkWifiChooseFragment's calls. It records and
// shows its extras (see StandInPageActivity).
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The hotspot (AP mode) pairing page. Note the argument order: the token comes first.
 */
public class WifiHotspotTipActivity extends StandInPageActivity {

    public static void start(Context context, String token, String ssid, String password) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, WifiHotspotTipActivity.class)
                .putExtra("token", token)
                .putExtra("ssid", ssid)
                .putExtra("password", password));
    }
}
