// Part of the Tuya stand-ins (no Tuya class): the common base of the stand-ins for Tuya's pairing pages
// (DeviceConfigAndResultActivity, DeviceResetActivity, WifiHotspotTipActivity, DeviceCameraConfigActivity). Those
// pages talk to the device and the Tuya cloud; the stand-ins only log and show how they were started.
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.Logger;

/**
 * A page that logs the extras it was started with and lists them on screen.
 */
public abstract class StandInPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        for (String key : extras.keySet()) {
            Object value = "password".equals(key) ? "***" : extras.get(key);
            text.append('\n').append(key).append(": ").append(value);
        }
        Logger.info("%s started with %s", getClass().getSimpleName(), extras.keySet());
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
