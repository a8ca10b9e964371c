// Stand-in for the Tuya camera module's DeviceCameraConfigActivity (QR-code pairing of a camera): not served by any
// registry; written from TzumiWorkWifiChooseFragment's calls. It records and shows its extras (see
// StandInPageActivity).
package com.tuya.smart.deviceconfig.camera.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.base.activity.StandInPageActivity;

/**
 * The camera's QR-code pairing page.
 */
public class DeviceCameraConfigActivity extends StandInPageActivity {

    public static void start(Context context, String ssid, String password, String token) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, DeviceCameraConfigActivity.class)
                .putExtra("ssid", ssid)
                .putExtra("password", password)
                .putExtra("token", token));
    }
}
