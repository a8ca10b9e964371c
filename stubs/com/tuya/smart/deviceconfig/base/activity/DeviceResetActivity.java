// Stand-in for the Tuya device-config module's DeviceResetActivity (tells the user how to reset the device for a
// pairing mode): not served by any registry; written from TzumiWorkWifiChooseFragment's calls. It records and shows
// its extras (see StandInPageActivity).
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The reset-the-device page, optionally for one pairing mode ("linkmode", a ConfigModeEnum type number).
 */
public class DeviceResetActivity extends StandInPageActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, DeviceResetActivity.class));
    }

    public static void startWithLinkMode(Context context, int linkMode) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, DeviceResetActivity.class).putExtra("linkmode", linkMode));
    }
}
